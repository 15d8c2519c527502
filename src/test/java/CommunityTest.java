/*
 * Signs in, plays into the game and quits it, then checks that the launcher shown again still ends
 * with Community and that choosing Community asks the phone to open the stored url.
 */
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.*;

public class CommunityTest {

    @Test
    public void communityStaysAfterTheGameAndOpensTheStoredUrl() throws Exception {
        // Collects the texts the emulator reports through Message, where the end of the test looks
        // for the requested url.
        final StringBuffer shown = new StringBuffer();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                shown.append(text);
            }
        });
        // The sign-in server is needed only for the login, and the finally stops it even if the
        // wait fails.
        HttpServer signIn = SignInServer.start(Phone.SIGN_IN_PORT);
        try {
            Phone.start();
            Phone.login("carol", "pw");
            // the menu with Community, set after the one that stageEnded shows
            Phone.waitUntil("the login", () -> Phone.current() instanceof GameMenuCanvas
                    && Phone.ids((GameMenuCanvas) Phone.current()).endsWith("community"));
        } finally {
            signIn.stop(0);
        }
        GameMenuCanvas before = (GameMenuCanvas) Phone.current();
        Phone.press(Phone.FIRE);
        Phone.waitUntil("the title screen", () -> GameState.gameState == 2 && Phone.current() instanceof GameCanvas);
        // Left wraps the title menu to Exit and the left soft key chooses it, which ends the game.
        Phone.press(Phone.LEFT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitUntil("the launcher again", () -> Phone.current() instanceof GameMenuCanvas && Phone.current() != before);
        assertTrue(Phone.ids((GameMenuCanvas) Phone.current()).endsWith("cmd:exit cmd:community"));

        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.waitUntil("the emulator's message", () -> shown.length() > 0);
        assertTrue(shown.toString(), shown.toString().endsWith(" http://localhost:8765/community?user=carol"));
    }
}
