import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * Static state shared by the canvas, the screens and the save code.
 */
public final class GameState {

    // Primary game loop flag — set to false to exit the application
    public static boolean running = true;

    // Shared font
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // Indicates current screen state
    // 1 = show logo | 2 = title screen | 3 = create level screen
    // 4 = main level | 6 = return to title
    public static byte gameState = -1;

    // Highest level unlocked — persisted to RMS when a level is completed
    public static int bestLevel = 1;

    // True when play continues from the saved board state
    public static boolean resumeSaved = false;

    // Index of the last level shown to the player — restored as the starting level on continue
    public static int currentLevel = 1;

    // Snapshot of the board layout at save time, restored to the board on continue
    public static byte[] savedBoard = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                                 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // Cursor position at save time, restored on continue
    public static int savedCursor = 0;

    // Most recently received game-mapped key code (see mapKey for the key mapping)
    public static byte lastKey;


    /**
     * Maps a raw MIDP key code to a standardised game key code.
     * D-pad directions are normalised to 1/2/3/4, fire maps to 53,
     * the soft keys map to 6 and 7, and all other keys are returned unchanged.
     *
     * @param raw the raw KEY_XXXX constant from the platform
     * @return the equivalent game key code (1=Up, 2=Down, 3=Left, 4=Right, 53=Select, 6/7=Soft keys)
     */
    public static int mapKey(int raw) {
        // Number keys and the negative game-action codes map to the same game codes, so 2/Up,
        // 8/Down, 4/Left, 6/Right and 5/Fire each act alike. Select keeps 53, the KEY_NUM5 value.
        switch (raw) {
            case Canvas.KEY_NUM2: case -1:   // UP
                raw = 1; break;
            case Canvas.KEY_NUM8: case -2:   // DOWN
                raw = 2; break;
            case Canvas.KEY_NUM4: case -3:   // LEFT
                raw = 3; break;
            case Canvas.KEY_NUM6: case -4:   // RIGHT
                raw = 4; break;
            case Canvas.KEY_NUM5: case -5:   // FIRE
                raw = 53; break;
            case -6:            // SOFT_LEFT
                raw = 6; break;
            case -7:            // SOFT_RIGHT
                raw = 7; break;
            // 0, 1 and 3 pass through as 48, 49 and 51, matching no game code, the same as the
            // default case.
            case Canvas.KEY_NUM0: case Canvas.KEY_NUM1: case Canvas.KEY_NUM3:
                break;
            default:
                break;
        }
        return raw;
    }
}
