/*
 * Checks PuzzleGame's move methods on a 36-cell board of six rows of six, where a piece's first
 * cell holds its code and each of its other cells holds the negated code. Each test starts from a
 * new game, places one piece with put, calls moves and uses assertPiece to check that the piece
 * sits whole at the expected cell, that no other cell is taken and that the cursor moved with it.
 * A refused move, at a row end, a board edge or another piece, must leave the board and the cursor
 * as they were.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** The move rules of each piece code on PuzzleGame's board. */
public class PieceRulesTest {
    /**
     * Replaced before each test, and again inside a test whenever it calls emptyBoard to start a
     * second case.
     */
    private PuzzleGame game;

    @Before
    public void emptyBoard() {
        // The tests treat a new game's board as all zero, since assertPiece counts every non-zero
        // cell.
        game = new PuzzleGame();
    }

    /** Piece codes 3 and 5 are three cells long, the others two. */
    private static int length(int code) {
        return code == 3 || code == 5 ? 3 : 2;
    }

    /** Codes 4 and 5 are vertical: their cells are a row (6 cells) apart. */
    private static int step(int code) {
        return code >= 4 ? 6 : 1;
    }

    /** Places a piece by its code (1 to 5) at its first cell and puts the cursor there. */
    private void put(int first, int code) {
        for (int i = 0; i < length(code); i++) {
            // Example: put(7, 3) writes 3 to cell 7 and -3 to cells 8 and 9, while put(8, 4)
            // writes 4 to cell 8 and -4 to cell 14.
            game.board[first + i * step(code)] = (byte) (i == 0 ? code : -code);
        }
        // The moves are then called with the cursor on the piece's first cell.
        game.cursorPos = first;
    }

    private void assertPiece(String what, int first, int code) {
        for (int i = 0; i < length(code); i++) {
            int cell = first + i * step(code);
            assertEquals(what + ", cell " + cell, i == 0 ? code : -code, game.board[cell]);
        }
        int cells = 0;
        // Counting every occupied cell makes the check fail if a move leaves a stray cell behind
        // or copies the piece.
        for (int i = 0; i < 36; i++) {
            cells += game.board[i] != 0 ? 1 : 0;
        }
        // This only holds while the board holds just this piece, so tests that add a blocking
        // piece check single cells instead.
        assertEquals(what + ": no other cell is taken", length(code), cells);
        assertEquals(what + ": the cursor follows the piece", first, game.cursorPos);
    }

    @Test
    public void horizontalTwoCellPiecesMoveWithinTheirRow() {
        for (int code = 1; code <= 2; code++) {
            emptyBoard();
            // Cell 7 is row 1, column 1, so a right move goes to 8 and two left moves reach 6,
            // column 0; one more left would cross into cell 5 of row 0.
            put(7, code);
            game.moveRight();
            assertPiece("right", 8, code);
            game.moveLeft();
            game.moveLeft();
            assertPiece("left to column 0", 6, code);
            game.moveLeft();
            assertPiece("left across the row start is refused", 6, code);
            game.moveUp();
            game.moveDown();
            assertPiece("a horizontal piece does not move up or down", 6, code);

            emptyBoard();
            // Cells 4 and 5 end row 0, so a right move would put the second cell at 6, in row 1.
            put(4, code);
            game.moveRight();
            assertPiece("right across the row end is refused", 4, code);
        }
    }

    @Test
    public void threeCellPieceMovesWithinItsRow() {
        put(7, 3);
        game.moveRight();
        game.moveRight();
        // Cells 9, 10 and 11 fill the end of row 1.
        assertPiece("right to the row end", 9, 3);
        game.moveRight();
        assertPiece("right across the row end is refused", 9, 3);
        game.moveLeft();
        assertPiece("left", 8, 3);
        // A vertical piece on cells 7 and 13 takes cell 7, which a left move from 8 would need.
        game.board[7] = 4;
        game.board[13] = -4;
        game.moveLeft();
        assertEquals("left into a piece is refused", 8, game.cursorPos);
        assertEquals(3, game.board[8]);
        assertEquals(-3, game.board[10]);
    }

    @Test
    public void verticalPiecesMoveWithinTheBoard() {
        // Cells 8 and 14 are in column 2; down gives 14 and 20, and two moves up give 2 and 8.
        put(8, 4);
        game.moveDown();
        assertPiece("down", 14, 4);
        game.moveUp();
        game.moveUp();
        assertPiece("up to row 0", 2, 4);
        game.moveUp();
        assertPiece("up off the board is refused", 2, 4);
        game.moveLeft();
        game.moveRight();
        assertPiece("a vertical piece does not move left or right", 2, 4);

        emptyBoard();
        // Cells 26 and 32 end at the last row, so a down move would need cell 38, past 35.
        put(26, 4);
        game.moveDown();
        assertPiece("down off the board is refused", 26, 4);

        emptyBoard();
        // Cells 6, 12 and 18 move down twice to 18, 24 and 30, then up to 12, 18 and 24.
        put(6, 5);
        game.moveDown();
        game.moveDown();
        assertPiece("down to the last row", 18, 5);
        game.moveDown();
        assertPiece("down off the board is refused", 18, 5);
        game.moveUp();
        assertPiece("up", 12, 5);
        // Cell 6 is the one a move up from 12 would need.
        game.board[6] = 2;
        game.board[7] = -2;
        game.moveUp();
        assertEquals("up into a piece is refused", 12, game.cursorPos);
        assertEquals(-5, game.board[24]);
    }

    @Test
    public void onlyTheExitPieceLeavesFromCell16() {
        // Row 2 spans cells 12 to 17, so the right move puts the piece on 16 and 17, at the row
        // end.
        put(15, 1);
        game.moveRight();
        assertEquals("an ordinary move onto 16 and 17", 16, game.cursorPos);
        assertEquals(-1, game.board[17]);
        // With pendingAction at 3, the next right move of code 1 from 16 is expected to clear 16,
        // leave 1 in 17 and set pendingAction to 5.
        game.pendingAction = 3;
        game.moveRight();
        assertEquals("the exit ends the level", 5, game.pendingAction);
        assertEquals(0, game.board[16]);
        assertEquals(1, game.board[17]);

        emptyBoard();
        // The same setup with code 2 must change neither the board nor pendingAction.
        put(16, 2);
        game.pendingAction = 3;
        game.moveRight();
        assertPiece("another piece at 16 stays", 16, 2);
        assertEquals(3, game.pendingAction);
    }
}
