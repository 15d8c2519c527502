/*
 * Drives TitleScreen and PuzzleGame directly, by setting GameState.lastKey and calling their input
 * methods without the emulator's key events, to check menu wrapping and what each key does.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The title menu's and the in-level menu's keys, beyond what the jobs' tests press. */
public class MenuRulesTest {

    @BeforeClass
    public static void startPhone() {
        // GameState's font and the title's images need the emulator's device
        Phone.start();
    }

    /**
     * Codes 3, 4, 6 and 7 act as left, right, the left soft key and the right soft key, as the
     * assertions' messages name them.
     */
    private static void key(int code) {
        GameState.lastKey = (byte) code;
    }

    @Test
    public void titleMenuWrapsBothWaysAndLeftSoftKeyActs() throws Exception {
        TitleScreen title = new TitleScreen();
        key(3);
        // handleInput returns 0 when nothing is chosen, -1 to quit and 1 to play; the title's
        // entries run from 0, New Game, to 4, Exit.
        assertEquals("left wraps from New Game to Exit", 0, title.handleInput());
        assertEquals(4, ((Byte) Phone.get(title, "selectedItem")).intValue());
        key(7);
        title.handleInput();
        assertEquals("the right soft key does nothing on the menu", 0, ((Byte) Phone.get(title, "screenState")).intValue());
        key(6);
        assertEquals("Exit asks to quit", -1, title.handleInput());
        key(4);
        title.handleInput();
        assertEquals("right wraps from Exit to New Game", 0, ((Byte) Phone.get(title, "selectedItem")).intValue());
        key(6);
        assertEquals("New Game asks to play", 1, title.handleInput());
    }

    @Test
    public void loadGameOnAnEmptyStoreWritesTheDefaultsAsRecordsOneAndTwo() throws Exception {
        TitleScreen title = new TitleScreen();
        key(4);
        title.handleInput();
        key(6);
        assertEquals("Load Game asks to play", 1, title.handleInput());
        assertTrue(GameState.resumeSaved);
        assertArrayEquals(new int[] { 1, 0, 1 }, Phone.savedInts());
        assertArrayEquals(new PuzzleGame().levelLayouts[0], Phone.savedRecord(2));
    }

    @Test
    public void resetLevelPutsTheCursorOnTheLevelsFirstPiece() {
        PuzzleGame game = new PuzzleGame();
        // Level 6 uses levelLayouts[5], since levels count from 1; state 0 has the menu open, and
        // menuIndex 1 is Reset Level.
        game.level = 6;
        game.cursorPos = 20;
        game.state = 0;
        game.menuIndex = 1;
        key(6);
        game.handleMenuInput();
        assertArrayEquals(game.levelLayouts[5], game.board);
        assertEquals("cell 0 is empty on level 6, cell 1 starts a piece", 1, game.cursorPos);
        assertEquals(3, game.pendingAction);
        assertEquals(100, game.state);
    }

    @Test
    public void inLevelMenuWrapsAndTakesKeysOnlyWhileOpen() {
        PuzzleGame game = new PuzzleGame();
        // While the menu is still opening, a key leaves menuIndex at 0.
        game.startTransition();
        key(4);
        game.handleMenuInput();
        assertEquals("keys wait for the menu to open", 0, game.menuIndex);
        game.state = 0;
        // Each call reads the same lastKey again, so three calls step right from 0 through 1 and 2
        // back to 0.
        game.handleMenuInput();
        game.handleMenuInput();
        game.handleMenuInput();
        assertEquals("right wraps from Back To Menu to Continue", 0, game.menuIndex);
        key(3);
        game.handleMenuInput();
        assertEquals("left wraps from Continue to Back To Menu", 2, game.menuIndex);
        key(7);
        game.handleMenuInput();
        assertEquals("the right soft key closes the menu", 100, game.state);
    }
}
