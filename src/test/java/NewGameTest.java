/*
 * Opens level 1 and checks how the cursor scans over pieces and how a piece moves in move mode,
 * including a move that another piece blocks.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class NewGameTest {

    @Test
    public void newGameOpensLevelOneWhereTheCursorScansAndASelectedPieceMoves() throws Exception {
        GameCanvas game = Phone.startGame();
        GameLevel level = Phone.enterLevel(game);
        Phone.openLevel(level);
        assertArrayEquals(level.levelLayouts[0], level.board);
        assertEquals("cursor on the first piece", 0, level.cursorPos);

        Phone.press(Phone.RIGHT);
        assertEquals(1, level.cursorPos);
        Phone.press(Phone.RIGHT);
        assertEquals("the scan passes the piece's other cell", 5, level.cursorPos);
        Phone.press(Phone.LEFT);
        assertEquals(1, level.cursorPos);

        Phone.press(Phone.FIRE);
        assertEquals("move mode", 4, level.pendingAction);
        Phone.press(Phone.RIGHT);
        assertEquals(2, level.cursorPos);
        // The two-cell piece now spans cells 2 and 3, held as 2 in its first cell and -2 in its
        // second.
        assertEquals(0, level.board[1]);
        assertEquals(2, level.board[2]);
        assertEquals(-2, level.board[3]);
        Phone.press(Phone.LEFT);
        // The first left moves the piece back to cell 1; the second would run into the piece at
        // cell 0.
        Phone.press(Phone.LEFT);
        assertEquals("the move into the piece at 0 is refused", 1, level.cursorPos);
        assertArrayEquals(level.levelLayouts[0], level.board);
        Phone.press(Phone.FIRE);
        assertEquals("back to cursor mode", 3, level.pendingAction);
    }
}
