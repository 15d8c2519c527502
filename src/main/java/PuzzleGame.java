/*
 * Holds the board, menu and fade state of a 6x6 sliding-block puzzle. A level starts by copying
 * one of levelLayouts into board and pointing cursorPos at a piece's first cell. The move methods
 * slide the piece at cursorPos by one cell and carry cursorPos along, and moving the code-1 piece
 * right from cell 16 sets pendingAction to 5. handleMenuInput acts only in state 0 and can reload,
 * save through SaveStore or switch to state 100, while updateFade steps the counters for states 99
 * and 100. The draw methods render background, level number and pieces.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PuzzleGame {

    // state values:
    // 0 = waiting for menu input
    // 99 = transition counting fadeSteps down to 0, then back to 0
    // 100 = transition counting fadeSteps up to 63, then fading ends

    protected boolean found = false;
    /**
     * Board index of the selected piece's first cell, the one holding its positive code. Every
     * move method reads the piece type from board[cursorPos] and shifts this index by the piece's
     * own step, so it keeps pointing at the first cell.
     */
    protected int cursorPos = 0;
    /**
     * Level number counted from 1. The reload reads levelLayouts[level - 1], so level must stay
     * between 1 and the number of layouts, and drawLevelNumber draws only values below 90.
     */
    protected int level = 1;

    /**
     * updateFade moves this by one per call: down toward 0 in state 99 and up toward 63 in state
     * 100. startTransition sets it to 63.
     */
    protected int fadeSteps = 0;
    protected int fadeLevel = 0;
    protected boolean opening = false;
    protected boolean fading = false;

    /**
     * Selected menu entry, kept in 0-2 by wrap-around: 0 switches to state 100, 1 reloads the
     * current level, 2 saves and sets GameState.gameState to 6.
     */
    protected int menuIndex = 0;
    protected byte state = 0;
    /**
     * Starts at -1. The reload branch of handleMenuInput sets it to 3, and the exit move in
     * moveRight sets it to 5.
     */
    protected byte pendingAction = -1;

    protected Image arrowImage = null;
    protected Image tile1Image = null;
    protected Image tile2Image = null;
    protected Image tile3Image = null;
    protected Image tile4Image = null;
    protected Image tile5Image = null;
    protected Image markerImage = null;

    /**
     * Live board in the cell encoding of levelLayouts, index = row * 6 + column. The reload copies
     * a layout into it, the move methods edit it in place, and handleMenuInput saves all 36 bytes
     * as record 2.
     */
    protected byte[] board = new byte[36];

    // Predefined puzzle layouts, one per level. Each inner array is a 6x6
    // board of 36 cells (index = row * 6 + column). Cell codes:
    //
    // 0 = empty cell
    // 1 = horizontal 2-cell piece that can leave through the right edge of
    // row 2
    // 2 = horizontal 2-cell piece
    // 3 = horizontal 3-cell piece
    // 4 = vertical 2-cell piece
    // 5 = vertical 3-cell piece
    //
    // A positive code marks a piece's first (leftmost or topmost) cell; the
    // remaining cells of the same piece hold the negated code.
    protected final byte[][] levelLayouts = {
            { 4, 2, -2, 0, 0, 5, -4, 0, 5, 0, 0, -5, 1, -1, -5, 0, 0, -5, 0, 0,
                    -5, 3, -3, -3, 0, 0, 0, 0, 4, 0, 3, -3, -3, 0, -4, 0 },
            { 5, 2, -2, 5, 0, 0, -5, 0, 0, -5, 0, 0, -5, 1, -1, -5, 0, 0, 0, 0,
                    4, 3, -3, -3, 0, 0, -4, 0, 0, 4, 0, 0, 3, -3, -3, -4 },
            { 2, -2, 4, 0, 2, -2, 2, -2, -4, 0, 2, -2, 5, 1, -1, 0, 0, 5, -5, 3,
                    -3, -3, 0, -5, -5, 0, 0, 4, 0, -5, 2, -2, 0, -4, 2, -2 },
            { 2, -2, 2, -2, 4, 0, 0, 0, 4, 0, -4, 5, 0, 4, -4, 1, -1, -5, 5, -4,
                    0, 2, -2, -5, -5, 0, 0, 4, 2, -2, -5, 2, -2, -4, 2, -2 },
            { 2, -2, 4, 0, 0, 0, 0, 0, -4, 0, 2, -2, 4, 4, 1, -1, 4, 4, -4, -4,
                    2, -2, -4, -4, 0, 0, 4, 0, 2, -2, 2, -2, -4, 0, 0, 0 },
            { 0, 2, -2, 2, -2, 0, 2, -2, 2, -2, 5, 5, 5, 5, 1, -1, -5, -5, -5,
                    -5, 4, 4, -5, -5, -5, -5, -4, -4, 2, -2, 0, 2, -2, 2, -2, 0 },
            { 2, -2, 2, -2, 4, 5, 4, 0, 2, -2, -4, -5, -4, 4, 5, 1, -1, -5, 0,
                    -4, -5, 3, -3, -3, 0, 0, -5, 0, 0, 0, 2, -2, 0, 0, 0, 0 },
            { 4, 3, -3, -3, 0, 0, -4, 0, 2, -2, 2, -2, 1, -1, 4, 0, 0, 0, 2, -2,
                    -4, 5, 0, 0, 3, -3, -3, -5, 4, 4, 3, -3, -3, -5, -4, -4 },
            { 4, 0, 0, 3, -3, -3, -4, 2, -2, 4, 0, 0, 1, -1, 4, -4, 0, 5, 0, 0,
                    -4, 0, 0, -5, 0, 0, 4, 2, -2, -5, 0, 0, -4, 3, -3, -3 },
            { 4, 0, 0, 3, -3, -3, -4, 0, 0, 4, 0, 5, 1, -1, 0, -4, 4, -5, 3, -3,
                    -3, 0, -4, -5, 0, 0, 4, 0, 2, -2, 2, -2, -4, 2, -2, 0 },
            { 2, -2, 0, 0, 0, 5, 5, 0, 0, 5, 0, -5, -5, 1, -1, -5, 0, -5, -5, 0,
                    0, -5, 0, 0, 4, 0, 0, 0, 2, -2, -4, 0, 3, -3, -3, 0 },
            { 0, 4, 2, -2, 0, 0, 0, -4, 0, 4, 0, 0, 4, 1, -1, -4, 0, 0, -4, 2,
                    -2, 4, 0, 0, 3, -3, -3, -4, 0, 0, 0, 0, 0, 0, 0, 0 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, -1, 5, 0, 0, 0, 2, -2,
                    -5, 0, 5, 0, 4, 0, -5, 0, -5, 0, -4, 2, -2, 0, -5 },
            { 5, 0, 0, 5, 0, 0, -5, 0, 0, -5, 0, 0, -5, 1, -1, -5, 0, 0, 0, 0,
                    4, 3, -3, -3, 0, 0, -4, 0, 0, 4, 0, 0, 3, -3, -3, -4 },
            { 2, -2, 0, 5, 0, 4, 5, 0, 0, -5, 5, -4, -5, 1, -1, -5, -5, 4, -5,
                    3, -3, -3, -5, -4, 4, 0, 0, 0, 2, -2, -4, 0, 0, 0, 2, -2 },
            { 2, -2, 0, 4, 0, 0, 2, -2, 0, -4, 5, 0, 0, 1, -1, 5, -5, 5, 2, -2,
                    4, -5, -5, -5, 4, 0, -4, -5, 0, -5, -4, 0, 0, 3, -3, -3 },
            { 4, 2, -2, 4, 4, 0, -4, 0, 4, -4, -4, 0, 1, -1, -4, 0, 4, 0, 0, 2,
                    -2, 0, -4, 0, 0, 0, 4, 0, 0, 0, 0, 0, -4, 0, 0, 0 },
            { 0, 0, 0, 2, -2, 5, 0, 0, 2, -2, 4, -5, 1, -1, 4, 4, -4, -5, 2, -2,
                    -4, -4, 2, -2, 2, -2, 4, 3, -3, -3, 2, -2, -4, 3, -3, -3 },
            { 0, 4, 2, -2, 2, -2, 0, -4, 0, 4, 2, -2, 1, -1, 0, -4, 5, 4, 5, 3,
                    -3, -3, -5, -4, -5, 0, 4, 0, -5, 4, -5, 0, -4, 0, 0, -4 },
            { 2, -2, 4, 5, 0, 0, 2, -2, -4, -5, 0, 0, 5, 1, -1, -5, 0, 0, -5, 3,
                    -3, -3, 0, 0, -5, 2, -2, 0, 0, 0, 3, -3, -3, 0, 0, 0 },
            { 2, -2, 4, 5, 0, 0, 5, 0, -4, -5, 0, 0, -5, 1, -1, -5, 0, 0, -5, 3,
                    -3, -3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, -3, -3 },
            { 0, 0, 4, 3, -3, -3, 4, 0, -4, 5, 2, -2, -4, 1, -1, -5, 0, 0, 0, 4,
                    0, -5, 2, -2, 4, -4, 2, -2, 0, 4, -4, 3, -3, -3, 0, -4 },
            { 3, -3, -3, 5, 0, 0, 4, 2, -2, -5, 0, 0, -4, 1, -1, -5, 0, 0, 4, 4,
                    2, -2, 0, 0, -4, -4, 2, -2, 0, 0, 3, -3, -3, 0, 0, 0 },
            { 0, 0, 4, 2, -2, 0, 0, 4, -4, 0, 0, 0, 4, -4, 1, -1, 4, 0, -4, 2,
                    -2, 0, -4, 0, 3, -3, -3, 0, 4, 0, 2, -2, 0, 0, -4, 0 },
            { 2, -2, 4, 0, 2, -2, 2, -2, -4, 0, 0, 5, 5, 1, -1, 0, 4, -5, -5, 3,
                    -3, -3, -4, -5, -5, 4, 0, 4, 2, -2, 0, -4, 0, -4, 2, -2 },
            { 4, 2, -2, 5, 0, 0, -4, 2, -2, -5, 0, 0, 1, -1, 4, -5, 0, 5, 0, 0,
                    -4, 2, -2, -5, 0, 0, 4, 0, 0, -5, 0, 0, -4, 3, -3, -3 },
            { 3, -3, -3, 4, 0, 0, 0, 0, 5, -4, 2, -2, 1, -1, -5, 0, 0, 0, 4, 4,
                    -5, 2, -2, 5, -4, -4, 3, -3, -3, -5, 2, -2, 2, -2, 0, -5 },
            { 3, -3, -3, 0, 5, 0, 0, 0, 4, 0, -5, 0, 1, -1, -4, 0, -5, 4, 4, 2,
                    -2, 2, -2, -4, -4, 2, -2, 4, 0, 4, 3, -3, -3, -4, 0, -4 },
            { 5, 0, 4, 3, -3, -3, -5, 0, -4, 4, 0, 0, -5, 1, -1, -4, 0, 0, 2, -2,
                    2, -2, 0, 5, 0, 0, 0, 0, 0, -5, 2, -2, 2, -2, 0, -5 },
            { 2, -2, 0, 3, -3, -3, 0, 0, 0, 4, 2, -2, 4, 1, -1, -4, 0, 5, -4, 0,
                    5, 2, -2, -5, 2, -2, -5, 0, 0, -5, 0, 0, -5, 3, -3, -3 },
            { 2, -2, 5, 4, 2, -2, 0, 0, -5, -4, 0, 0, 1, -1, -5, 0, 0, 0, 4, 2,
                    -2, 2, -2, 5, -4, 0, 0, 4, 0, -5, 2, -2, 0, -4, 0, -5 },
            { 0, 4, 5, 0, 2, -2, 0, -4, -5, 0, 0, 0, 1, -1, -5, 0, 0, 0, 4, 2,
                    -2, 2, -2, 5, -4, 2, -2, 4, 4, -5, 3, -3, -3, -4, -4, -5 },
            { 4, 0, 0, 3, -3, -3, -4, 0, 0, 4, 0, 5, 1, -1, 0, -4, 4, -5, 3, -3,
                    -3, 4, -4, -5, 0, 0, 4, -4, 2, -2, 2, -2, -4, 2, -2, 0 },
            { 0, 0, 5, 2, -2, 5, 0, 0, -5, 4, 0, -5, 1, -1, -5, -4, 0, -5, 4, 3,
                    -3, -3, 0, 0, -4, 2, -2, 4, 4, 0, 2, -2, 0, -4, -4, 0 },
            { 4, 0, 0, 3, -3, -3, -4, 2, -2, 4, 0, 0, 1, -1, 4, -4, 0, 5, 0, 0,
                    -4, 0, 0, -5, 0, 0, 4, 2, -2, -5, 0, 0, -4, 3, -3, -3 }
    };

    /**
     * 240x320 off-screen image that buildBackground creates and draws into; it is null until that
     * method runs.
     */
    protected Image backBuffer;
    protected Image outerFrameImage;
    protected Image innerFrameImage;
    protected Image digitImage;
    protected Image levelLabelImage;

    /**
     * Advances one step per call. In state 99 both counters count down, and once fadeSteps is 0
     * the next call sets state 0 so handleMenuInput takes input again. In state 100 they count up,
     * and at 63 fading is cleared but the state stays 100. From startTransition's 63, state 99
     * needs 63 decrementing calls plus one more to reach state 0.
     */
    protected final void updateFade() { // fade transitions
        if (state == 99) {
            if (fadeSteps > 0) {
                fadeSteps--;
                fadeLevel--;
            } else {
                state = 0;
            }
        } else if (state == 100) {
            if (fadeSteps < 63) {
                fadeSteps++;
                fadeLevel++;
            } else {
                fading = false;
            }
        }
    }

    /**
     * Begins the state-99 countdown from 63 and puts the menu selection back on entry 0. fading is
     * set here and is cleared only by the end of a state-100 run.
     */
    protected final void startTransition() {
        this.fading = true;
        this.menuIndex = 0;
        this.fadeSteps = 63;
        this.fadeLevel = 63;
        this.state = 99;
    }

    /**
     * Reads one key code from GameState.lastKey per call and does nothing unless state is 0, so
     * keys are ignored during states 99 and 100. Codes 3 and 4 move the selection with
     * wrap-around, 6 activates the selected entry, and 7 switches to state 100 just as entry 0
     * does.
     */
    protected final void handleMenuInput() {
        if (state == 0) {
            if (GameState.lastKey == 7) {
                this.state = 100;
            } else if (GameState.lastKey == 3) {
                this.menuIndex = (this.menuIndex > 0 ? this.menuIndex - 1 : 2);
            } else if (GameState.lastKey == 4) {
                this.menuIndex = (this.menuIndex < 2 ? this.menuIndex + 1 : 0);
            } else if (GameState.lastKey == 6) {
                if (this.menuIndex == 0) {
                    this.state = 100;
                } else if (this.menuIndex == 1) {
                    // reload the current level and select its first piece
                    this.found = false;

                    int i;
                    // Copies the current level's layout into board and puts the cursor on the
                    // first index, scanning from 0, that holds a code 1-5; found stops later
                    // pieces from moving it. For example, level 1's layout starts with 4, so the
                    // cursor is 0; level 6's layout starts 0, 2, so the cursor is 1.
                    this.cursorPos = 0;
                    for (i = 0; i < 36; i++) {
                        this.board[i] = levelLayouts[this.level - 1][i];
                        if (this.board[i] > 0 && this.board[i] < 6 && !this.found) {
                            this.cursorPos = i;
                            this.found = true;
                        }
                    }
                    this.found = false;
                    this.pendingAction = 3;
                    this.state = 100;
                } else if (this.menuIndex == 2) {
                    // save progress and the board, then leave
                    SaveStore.openStore("tabla", true);
                    // Writes record 1 as three ints (GameState.bestLevel, cursorPos and level, 12
                    // bytes), then record 2 as the 36 board bytes. The ints go first because
                    // writeRecord appends a new record whenever the id exceeds the record count.
                    try {
                        SaveStore.saveInts(1, new int[] { GameState.bestLevel, this.cursorPos, this.level });
                        SaveStore.writeRecord(2, this.board);
                    } catch (Exception e) {
                    }
                    SaveStore.closeStore();
                    GameState.gameState = 6;
                }
            }
        }
    }

    // Move pieces on the board.
    // Cell indices map to a 6-column x 6-row grid (0-35). To convert a 1D index
    // idx
    // to coordinates: column = idx % 6, row = idx / 6.
    // Board values: 0 = empty, 1/2 = horizontal 2-cell piece, 3 = horizontal
    // 3-cell piece, 4 = vertical 2-cell piece, 5 = vertical 3-cell piece,
    // -n = another cell of the piece whose first cell holds n.

    protected final void moveUp() {
        // 2x1 piece (code 4 at top of tall block)
        if (board[cursorPos] == 4) {
            // must fit above (cursorPos-6>=0) and same column and empty above
            if (cursorPos > 5
                    && board[cursorPos - 6] == 0
                    && (cursorPos % 6) == ((cursorPos - 6) % 6)) {
                // cursorPos > 5 means the piece is not in row 0, so cursorPos - 6 is a valid cell.
                // The cell above becomes the first cell and the old bottom at cursorPos + 6 is
                // freed. For example, a piece on 14 and 20 with 8 empty ends on 8 and 14, with the
                // cursor at 8.
                board[cursorPos - 6] = 4;
                board[cursorPos] = -4;
                board[cursorPos + 6] = 0;
                cursorPos -= 6;
            }
        }
        // 3x1 piece (code 5 at top)
        else if (board[cursorPos] == 5) {
            if (cursorPos > 5
                    && board[cursorPos - 6] == 0
                    && (cursorPos % 6) == ((cursorPos - 6) % 6)) {
                // Same shift for a 3-cell piece: cells cursorPos - 6 through cursorPos + 6 become
                // 5, -5, -5, and the old bottom at cursorPos + 12 is freed. For example, 9, 15, 21
                // with 3 empty becomes 3, 9, 15.
                board[cursorPos - 6] = 5;
                board[cursorPos] = -5;
                board[cursorPos + 6] = -5;
                board[cursorPos + 12] = 0;
                cursorPos -= 6;
            }
        }
    }

    /**
     * Slides the selected vertical piece one row down when the cell under its last cell is empty.
     * The first cell is freed and cursorPos moves down 6; codes 1-3 are ignored.
     */
    protected final void moveDown() {
        if (board[cursorPos] == 4) {
            // the cell just below the piece must be empty
            if (cursorPos < 24
                    && board[cursorPos + 12] == 0
                    && (cursorPos % 6) == ((cursorPos + 12) % 6)) {
                // cursorPos < 24 keeps cursorPos + 12 inside the 36 cells. For example, a piece on
                // 8 and 14 with 20 empty ends on 14 and 20, with the cursor at 14.
                board[cursorPos] = 0;
                board[cursorPos + 6] = 4;
                board[cursorPos + 12] = -4;
                cursorPos += 6;
            }
        } else if (board[cursorPos] == 5) {
            // cursorPos < 18 keeps cursorPos + 18, the cell under a 3-cell piece, inside the
            // board, so the piece's top can be at most in row 2.
            if (cursorPos < 18
                    && board[cursorPos + 18] == 0
                    && (cursorPos % 6) == ((cursorPos + 18) % 6)) {
                board[cursorPos] = 0;
                board[cursorPos + 6] = 5;
                board[cursorPos + 12] = -5;
                board[cursorPos + 18] = -5;
                cursorPos += 6;
            }
        }
    }

    /**
     * Slides the selected horizontal piece one column left. cursorPos is its leftmost cell, so
     * only cursorPos - 1 has to be empty, and the row test stops a piece in column 0 from reaching
     * the last cell of the row above.
     */
    protected final void moveLeft() {
        // 1x2 piece (code 1)
        if (board[cursorPos] == 1) {
            // For example, at cursorPos 13 with 12 empty, 13 / 6 and 12 / 6 are both 2, so cells
            // 13-14 become 12-13. At cursorPos 12, 11 / 6 is 1, so nothing moves.
            if (cursorPos > 0
                    && board[cursorPos - 1] == 0
                    && (cursorPos / 6) == ((cursorPos - 1) / 6)) {
                board[cursorPos - 1] = 1;
                board[cursorPos] = -1;
                board[cursorPos + 1] = 0;
                cursorPos--;
            }
        }
        // 1x2 piece (code 2)
        else if (board[cursorPos] == 2) {
            if (cursorPos > 0
                    && board[cursorPos - 1] == 0
                    && (cursorPos / 6) == ((cursorPos - 1) / 6)) {
                board[cursorPos - 1] = 2;
                board[cursorPos] = -2;
                board[cursorPos + 1] = 0;
                cursorPos--;
            }
        }
        // 1x3 piece (code 3)
        else if (board[cursorPos] == 3) {
            if (cursorPos > 0
                    && board[cursorPos - 1] == 0
                    && (cursorPos / 6) == ((cursorPos - 1) / 6)) {
                board[cursorPos - 1] = 3;
                board[cursorPos] = -3;
                board[cursorPos + 1] = -3;
                board[cursorPos + 2] = 0;
                cursorPos--;
            }
        }
    }

    /**
     * Slides the selected horizontal piece one column right when the cell just past its right end
     * is empty and in the same row. A code-1 piece whose first cell is 16 instead takes the exit
     * move, which needs no free cell.
     */
    protected final void moveRight() {
        // 1x2 piece (code 1)
        if (board[cursorPos] == 1) {
            // special case for exit at right edge (cursor at 16, piece occupying
            // 16 and 17)
            if (cursorPos == 16) {
                // Exit move: cells 16 and 17 become 0 and 1 and the cursor moves to 17. No -1 is
                // written, because the next index, 18, is the first cell of row 3.
                board[cursorPos] = 0;
                board[cursorPos + 1] = 1;
                cursorPos++;
                this.pendingAction = 5;// exit piece reached the right edge
            } else {
                // can move right if cell two columns to the right is empty and
                // remains within the same row
                if (cursorPos < 34
                        && board[cursorPos + 2] == 0
                        && (cursorPos / 6) == ((cursorPos + 2) / 6)) {
                    // For example, a piece on 13-14 with 15 empty: 13 / 6 and 15 / 6 are both 2,
                    // so it becomes 14-15 with the cursor at 14.
                    board[cursorPos] = 0;
                    board[cursorPos + 1] = 1;
                    board[cursorPos + 2] = -1;
                    cursorPos++;
                }
            }
        }
        // 1x2 piece (code 2)
        else if (board[cursorPos] == 2) {
            if (cursorPos < 34
                    && board[cursorPos + 2] == 0
                    && (cursorPos / 6) == ((cursorPos + 2) / 6)) {
                board[cursorPos] = 0;
                board[cursorPos + 1] = 2;
                board[cursorPos + 2] = -2;
                cursorPos++;
            }
        }
        // 1x3 piece (code 3): the cell right after its end must be empty
        else if (board[cursorPos] == 3) {
            if (cursorPos < 33
                    && board[cursorPos + 3] == 0
                    && (cursorPos / 6) == ((cursorPos + 3) / 6)) {
                // For example, 18-20 with 21 empty moves to 19-21 with the cursor at 19. At 21-23,
                // 24 / 6 is 4 but 21 / 6 is 3, so nothing moves.
                board[cursorPos] = 0;
                board[cursorPos + 1] = 3;
                board[cursorPos + 2] = -3;
                board[cursorPos + 3] = -3;
                cursorPos++;
            }
        }
    }

    /**
     * Draws the static background once into a 240x320 off-screen image. "inback" is centred on
     * x 120 with its top at 49.
     */
    protected final void buildBackground() {
        this.backBuffer = Image.createImage(240, 320);
        Graphics g = this.backBuffer.getGraphics();

        Image backImg = loadImage("back");
        Image inBackImg = loadImage("inback");

        g.drawImage(backImg, 0, 0, 0);
        g.drawImage(inBackImg, 120, 49, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Reads /res/<name>.png, so back gives /res/back.png. It returns null instead of throwing when
     * the image cannot be created.
     */
    protected static Image loadImage(String resourceName) {
        Image image = null;
        try {
            image = Image.createImage("/res/" + resourceName + ".png");
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * Copies the clipW x clipH region of image that starts at (imageX, imageY) to (drawX, drawY).
     * The image is shifted so that region lies under the clip rectangle. The clip is then reset to
     * the full 240x320 screen, so any clip set before the call is lost.
     */
    protected static void drawClipped(Graphics g, Image image,
            int drawX, int drawY, int clipW, int clipH,
            int imageX, int imageY) {
        g.setClip(drawX, drawY, clipW, clipH);
        g.drawImage(image, drawX - imageX, drawY - imageY, 0);
        g.setClip(0, 0, 240, 320);
    }

    /** Decide which digit values to draw, then call drawDigit for each one. */
    protected final void drawLevelNumber(Graphics g) {
        // Levels up to 9 draw one digit at x 115. Levels 10 to 89 draw the tens at 110 and the
        // units at 119; for example, 23 draws 2, then 3. From 90 up nothing is drawn.
        if (this.level < 10) {
            // Single digit (e.g. "7")
            drawDigit(g, this.level, 115, 288);
        } else if (this.level >= 10 && this.level < 90) {
            drawDigit(g, this.level / 10, 110, 288);
            drawDigit(g, this.level % 10, 119, 288);
        }
    }

    /** Draw a single digit (0-9) at x; the row is always drawn at 288. */
    private void drawDigit(Graphics g, int digit, int x, int y) {
        // Each case gives the glyph's left edge in digitImage and its width; a value outside 0-9
        // matches no case and draws nothing.
        switch (digit) {
            case 0:
                drawClipped(g, digitImage, x, 288, 12, 16, 0, 0);
                break;
            case 1:
                drawClipped(g, digitImage, x, 288, 7, 16, 18, 0);
                break;
            case 2:
                drawClipped(g, digitImage, x, 288, 10, 16, 31, 0);
                break;
            case 3:
                drawClipped(g, digitImage, x, 288, 11, 16, 47, 0);
                break;
            case 4:
                drawClipped(g, digitImage, x, 288, 12, 16, 63, 0);
                break;
            case 5:
                drawClipped(g, digitImage, x, 288, 11, 16, 80, 0);
                break;
            case 6:
                drawClipped(g, digitImage, x, 288, 11, 16, 96, 0);
                break;
            case 7:
                drawClipped(g, digitImage, x, 288, 12, 16, 112, 0);
                break;
            case 8:
                drawClipped(g, digitImage, x, 288, 11, 16, 129, 0);
                break;
            case 9:
                drawClipped(g, digitImage, x, 288, 12, 17, 145, 0);
                break;
        }
    }

    /**
     * Draws one image per piece, at its first cell (code 1-5), skipping empty and negative cells.
     * Cell i is drawn at x 60 + (i % 6) * 20 and y 80 + (i / 6) * 20; for example, cell 14 draws
     * at (100, 120).
     */
    protected final void drawPieces(Graphics g) {
        for (int i = 0; i < 36; i++) {
            if (this.board[i] == 1) {
                g.drawImage(this.tile1Image, 60 + i % 6 * 20, 80 + (i / 6) * 20, 0);
            } else if (this.board[i] == 2) {
                g.drawImage(this.tile2Image, 60 + i % 6 * 20, 80 + (i / 6) * 20, 0);
            } else if (this.board[i] == 3) {
                g.drawImage(this.tile3Image, 60 + i % 6 * 20, 80 + (i / 6) * 20, 0);
            } else if (this.board[i] == 4) {
                g.drawImage(this.tile4Image, 60 + i % 6 * 20, 80 + (i / 6) * 20, 0);
            } else if (this.board[i] == 5) {
                g.drawImage(this.tile5Image, 60 + i % 6 * 20, 80 + (i / 6) * 20, 0);
            }
        }
    }
}
