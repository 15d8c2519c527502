import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Test helper: starts WRAPPER in MicroEmulator's headless mode with the README's arguments and
 * game.jad, presses keys through the emulator's display and waits for what the game shows.
 */
final class Phone {
    /** The port of game.jad's Login-URL, where the tests start the sign-in stand-in. */
    static final int SIGN_IN_PORT = 8765;

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Check {
        boolean ok() throws Exception;
    }

    static void start() {
        Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
                "WRAPPER", "--propertiesjad", "game.jad" });
        waitFor(GameMenuCanvas.class);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        DisplayAccess display = display();
        return display == null ? null : display.getCurrent();
    }

    /** Presses and releases a key, and returns once the emulator's event thread has handled both. */
    static void press(int key) throws InterruptedException {
        DisplayAccess display = send(key);
        final CountDownLatch handled = new CountDownLatch(1);
        display.getDisplay().callSerially(() -> handled.countDown());
        assertTrue("key " + key + " handled", handled.await(10, TimeUnit.SECONDS));
    }

    /** Presses and releases a key without waiting, for a key that ends the MIDlet. */
    static DisplayAccess send(int key) {
        DisplayAccess display = display();
        display.keyPressed(key);
        display.keyReleased(key);
        return display;
    }

    /** Chooses Login on the launcher menu, fills in the form and presses its OK. */
    static void login(String user, String password) throws Exception {
        press(DOWN);
        press(FIRE);
        Form form = (Form) waitFor(Form.class);
        ((TextField) form.get(0)).setString(user);
        ((TextField) form.get(1)).setString(password);
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(form);
        for (int i = 0; i < commands.size(); i++) {
            Command command = (Command) commands.elementAt(i);
            if ("OK".equals(command.getLabel())) {
                display().commandAction(command, form);
            }
        }
    }

    /** The launcher menu's command ids, in order. */
    static String ids(GameMenuCanvas menu) throws Exception {
        DescribedCommand[] commands = (DescribedCommand[]) get(menu, "commands");
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < commands.length; i++) {
            ids.append(i > 0 ? " " : "").append(commands[i].getCommandId());
        }
        return ids.toString();
    }

    /** Starts the game from the launcher menu and waits for its title screen. */
    static GameCanvas startGame() throws Exception {
        start();
        press(FIRE);
        GameCanvas game = (GameCanvas) waitFor(GameCanvas.class);
        waitUntil("the title screen", () -> GameState.gameState == 2);
        return game;
    }

    static GameLevel level(GameCanvas game) throws Exception {
        return (GameLevel) get(game, "levelScreen");
    }

    /** From the title with New Game or Load Game chosen: opens the level screen, waiting for fire. */
    static GameLevel enterLevel(GameCanvas game) throws Exception {
        press(SOFT_LEFT);
        waitUntil("the level screen", () -> level(game) != null && level(game).pendingAction == 2);
        return level(game);
    }

    /** Opens the chosen level with fire and waits until the cursor can move. */
    static void openLevel(final GameLevel level) throws Exception {
        press(FIRE);
        waitUntil("the level to open", () -> level.pendingAction == 3);
    }

    /**
     * A shortest solution of level 1: for each one-cell move, the first cell of the piece and the
     * direction. The last move takes the exit piece out through the right edge of row 2.
     */
    static final String LEVEL1_SOLUTION = "1R 2R 8U 21L 20L 28U 22U 16U 19R 20R 2D 3L 2L 8D 10U 30R 31R 32R "
            + "14D 12R 0D 1L 13R 14R 20U 14U 8U 21L 5D 11D 33L 17D 15R 16R";

    /** Plays moves with the keys: the cursor to the piece, fire, the direction, fire again. */
    static void play(GameLevel level, String moves) throws Exception {
        String[] steps = moves.split(" ");
        for (int i = 0; i < steps.length; i++) {
            int cell = Integer.parseInt(steps[i].substring(0, steps[i].length() - 1));
            for (int n = 0; level.cursorPos != cell && n < 36; n++) {
                press(level.cursorPos < cell ? RIGHT : LEFT);
            }
            assertEquals("cursor on the piece of move " + steps[i], cell, level.cursorPos);
            press(FIRE);
            // UP, DOWN, LEFT and RIGHT are the key codes -1 to -4
            press(-1 - "UDLR".indexOf(steps[i].charAt(steps[i].length() - 1)));
            if (level.pendingAction == 4) {
                press(FIRE);
            }
        }
    }

    /** Opens the in-level menu with the left soft key and waits for its first entry. */
    static void openLevelMenu(final GameLevel level) throws Exception {
        press(SOFT_LEFT);
        waitUntil("the in-level menu", () -> level.fading && level.state == 0);
    }

    /** A record of the game's store, "tabla". */
    static byte[] savedRecord(int recordId) throws Exception {
        RecordStore store = RecordStore.openRecordStore("tabla", false);
        try {
            return store.getRecord(recordId);
        } finally {
            store.closeRecordStore();
        }
    }

    /** Record 1 of the game's store: best level, saved cursor and saved level. */
    static int[] savedInts() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(savedRecord(1)));
        return new int[] { in.readInt(), in.readInt(), in.readInt() };
    }

    static void waitUntil(String what, Check check) {
        long end = System.currentTimeMillis() + 15000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            try {
                if (check.ok()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("timed out waiting for " + what + ", showing " + current() + (last != null ? ": " + last : ""));
    }

    static Displayable waitFor(final Class type) {
        waitUntil(type.getName() + " on screen", () -> type.isInstance(current()));
        return current();
    }

    /** Reads a field the test cannot reach by name, such as GameCanvas.levelScreen. */
    static Object get(Object target, String name) throws Exception {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
