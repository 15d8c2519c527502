import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Test helper: starts WRAPPER in MicroEmulator's headless mode with the README's arguments and
 * game.jad, presses keys through the emulator's display and waits for what the game shows.
 */
final class Phone {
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

    /** Presses and releases a key, then gives the game's threads time to act on it. */
    static void press(int key) throws InterruptedException {
        display().keyPressed(key);
        display().keyReleased(key);
        Thread.sleep(150);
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
        fail("timed out waiting for " + what + (last != null ? ": " + last : ""));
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
