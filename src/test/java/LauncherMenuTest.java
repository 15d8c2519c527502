/*
 * Checks the launcher before any login: Help shows its alert and returns to the same menu, and
 * Exit ends the MIDlet.
 */
import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class LauncherMenuTest {

    @Test
    public void launcherMenuShowsUnregisteredMovesAndActsOnHelpAndExit() throws Exception {
        Phone.start();
        assertNull("no login stored, so the menu greets Unregistered", RecordUtil.getUserDetails());

        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Alert help = (Alert) Phone.waitFor(Alert.class);
        assertEquals("Help", help.getTitle());
        Phone.display().commandAction(Alert.DISMISS_COMMAND, help);
        Phone.waitFor(GameMenuCanvas.class);

        // The menu comes back with Help still selected, so down, up, down lands on Exit.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.UP);
        Phone.press(Phone.DOWN);
        // send, not press, because Exit ends the MIDlet before press could see the key handled.
        Phone.send(Phone.FIRE);
        Phone.waitUntil("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof WRAPPER));
    }
}
