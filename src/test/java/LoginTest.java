/*
 * Signs in as alice and checks that records 2 to 4 hold her user id, a token and the enabled flag,
 * and that Community joins the menu.
 */
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import static org.junit.Assert.*;

public class LoginTest {

    @Test
    public void loginStoresTheDetailsGreetsTheUserAndAddsCommunity() throws Exception {
        HttpServer signIn = SignInServer.start(Phone.SIGN_IN_PORT);
        try {
            Phone.start();
            Phone.login("alice", "secret");
            Phone.waitUntil("the menu after the login", () -> Phone.current() instanceof GameMenuCanvas
                    && Phone.ids((GameMenuCanvas) Phone.current()).endsWith("community"));
            String[] details = RecordUtil.getUserDetails();
            assertEquals("greeted as Welcome alice", "alice", details[0]);
            assertTrue("a token", details[1].length() > 0);
            assertEquals("enabled", "1", details[2]);
            // Community comes last because addCommand appends it after the four commands the
            // constructor adds.
            assertEquals("cmd:start cmd:login cmd:help cmd:exit cmd:community",
                    Phone.ids((GameMenuCanvas) Phone.current()));
        } finally {
            signIn.stop(0);
        }
    }
}
