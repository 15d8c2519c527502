/*
 * Walks the in-level menu's three entries, Continue, Reset Level and Back To Menu, after one move
 * of the piece at cell 1.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class InLevelMenuTest {

    @Test
    public void continueKeepsTheBoardResetRestoresItAndBackToMenuSavesIt() throws Exception {
        GameCanvas game = Phone.startGame();
        GameLevel level = Phone.enterLevel(game);
        Phone.openLevel(level);
        Phone.play(level, "1R");
        // Continue keeps this board, and Back To Menu later saves the same board, since the second
        // 1R starts again from the reset layout.
        byte[] moved = (byte[]) level.board.clone();

        Phone.openLevelMenu(level);
        assertEquals("Continue first", 0, level.menuIndex);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitUntil("the menu to close", () -> !level.fading);
        assertArrayEquals(moved, level.board);

        Phone.openLevelMenu(level);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitUntil("the menu to close", () -> !level.fading);
        assertArrayEquals("Reset Level", level.levelLayouts[0], level.board);
        assertEquals(0, level.cursorPos);
        assertEquals(3, level.pendingAction);

        Phone.play(level, "1R");
        Phone.openLevelMenu(level);
        Phone.press(Phone.LEFT);
        assertEquals("the menu wraps to Back To Menu", 2, level.menuIndex);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitUntil("the title screen", () -> GameState.gameState == 2);
        // Cursor 2 is where the moved piece starts after its move from cell 1 to the right.
        assertArrayEquals("best level, cursor and level saved", new int[] { 1, 2, 1 }, Phone.savedInts());
        assertArrayEquals("board saved", moved, Phone.savedRecord(2));
    }
}
