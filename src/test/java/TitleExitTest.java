import org.junit.Test;

import static org.junit.Assert.*;

public class TitleExitTest {

    @Test
    public void theTitlesExitReturnsToTheLauncherAndStartPlaysAgain() throws Exception {
        GameCanvas first = Phone.startGame();
        Phone.press(Phone.LEFT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(GameMenuCanvas.class);

        Phone.press(Phone.FIRE);
        Phone.waitUntil("a new game", () -> Phone.current() instanceof GameCanvas && Phone.current() != first);
        Phone.waitUntil("its title screen", () -> GameState.gameState == 2);
        assertTrue(GameState.running);
    }
}
