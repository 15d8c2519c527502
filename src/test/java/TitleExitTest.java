/*
 * Presses LEFT then SOFT_LEFT on the first game's title and expects the menu canvas with gameState
 * -1. FIRE must then create a GameCanvas other than the first, whose title screen appears with
 * running true and gameState 2.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class TitleExitTest {

    @Test
    public void theTitlesExitReturnsToTheLauncherAndStartPlaysAgain() throws Exception {
        GameCanvas first = Phone.startGame();
        Phone.press(Phone.LEFT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(GameMenuCanvas.class);
        assertEquals(-1, GameState.gameState);

        Phone.press(Phone.FIRE);
        // Comparing with the first canvas keeps the old game from satisfying the wait.
        Phone.waitUntil("a new game", () -> Phone.current() instanceof GameCanvas && Phone.current() != first);
        GameCanvas second = (GameCanvas) Phone.current();
        Phone.waitUntil("its title screen", () -> Phone.get(second, "titleScreen") != null);
        assertTrue(GameState.running);
        assertEquals(2, GameState.gameState);
    }
}
