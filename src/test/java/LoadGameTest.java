/*
 * Saves a move on level 2, then loads it from the title and checks that the level choice stays
 * between 1 and the best level, 2, and that the saved board and cursor return.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class LoadGameTest {

    @Test
    public void loadGameResumesTheSavedBoardWithTheLevelChosenUpToTheBest() throws Exception {
        GameCanvas game = Phone.startGame();
        GameLevel level = Phone.enterLevel(game);
        Phone.openLevel(level);
        Phone.play(level, Phone.LEVEL1_SOLUTION);
        Phone.waitUntil("level 2 waiting for fire", () -> level.level == 2 && level.pendingAction == 2);
        Phone.openLevel(level);
        Phone.play(level, "0D");
        byte[] saved = (byte[]) level.board.clone();
        Phone.openLevelMenu(level);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitUntil("the title screen", () -> GameState.gameState == 2);

        // Right selects Load Game, which opens on the saved level 2.
        Phone.press(Phone.RIGHT);
        GameLevel loaded = Phone.enterLevel(game);
        assertEquals("the saved level", 2, loaded.level);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT);
        assertEquals("left stops at 1", 1, loaded.level);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        assertEquals("right stops at the best level", 2, loaded.level);
        Phone.openLevel(loaded);
        assertArrayEquals(saved, loaded.board);
        // Cell 6 is where the cursor stood after moving the piece at cell 0 down.
        assertEquals(6, loaded.cursorPos);
    }
}
