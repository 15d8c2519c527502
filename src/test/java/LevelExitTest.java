/*
 * Solves level 1 with the keys and checks that the level ends, that level 2 follows with its own
 * layout, and that 2 is kept and saved as the best level.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class LevelExitTest {

    @Test
    public void theExitPieceLeavingEndsTheLevelOpensTheNextAndSavesTheBestLevel() throws Exception {
        GameCanvas game = Phone.startGame();
        GameLevel level = Phone.enterLevel(game);
        Phone.openLevel(level);
        Phone.play(level, Phone.LEVEL1_SOLUTION);
        assertEquals("the exit piece has left", 5, level.pendingAction);

        // pendingAction 2 means the level screen waits for fire again.
        Phone.waitUntil("level 2 waiting for fire", () -> level.level == 2 && level.pendingAction == 2);
        assertEquals(2, GameState.bestLevel);
        assertEquals("best level saved", 2, Phone.savedInts()[0]);
        Phone.openLevel(level);
        assertArrayEquals(level.levelLayouts[1], level.board);
    }
}
