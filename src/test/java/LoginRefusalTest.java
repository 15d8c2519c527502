/*
 * Checks that a login the sign-in server refuses with 403 for an empty password shows LoginTask's
 * error, stores nothing and leaves the menu without Community.
 */
import javax.microedition.lcdui.Alert;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import static org.junit.Assert.*;

public class LoginRefusalTest {

    @Test
    public void anEmptyPasswordIsRefusedAndTheMenuStaysUnregistered() throws Exception {
        HttpServer signIn = SignInServer.start(Phone.SIGN_IN_PORT);
        try {
            Phone.start();
            Phone.login("bob", "");
            Alert error = (Alert) Phone.waitFor(Alert.class);
            assertEquals("Error", error.getTitle());
            assertTrue(error.getString(), error.getString().startsWith("Login refused: 403"));
            assertNull("Unregistered", RecordUtil.getUserDetails());
            Phone.display().commandAction(Alert.DISMISS_COMMAND, error);
            GameMenuCanvas menu = (GameMenuCanvas) Phone.waitFor(GameMenuCanvas.class);
            // Only the four commands the constructor adds, since the failed login added nothing.
            assertEquals("cmd:start cmd:login cmd:help cmd:exit", Phone.ids(menu));
        } finally {
            signIn.stop(0);
        }
    }
}
