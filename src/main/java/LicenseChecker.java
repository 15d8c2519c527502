import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The launcher that WRAPPER hands control to before the game. It shows the GameMenuCanvas, acts on
 * the command chosen there, and shows the wait screen and the errors of the tasks it runs.
 */
public final class LicenseChecker {
    private static final String HELP_TEXT = "Start plays the puzzle: slide the blocks until the golden "
            + "rock leaves through the exit on the right. Up and down choose, fire selects, and "
            + "Exit quits.";

    private final MIDlet midlet;
    private final Display display;
    private final Vector commands = new Vector();
    private String appId;
    private WRAPPER wrapper;
    private GameMenuCanvas menu;

    public LicenseChecker(MIDlet midlet) {
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        commands.addElement(new DescribedCommand("cmd:start", "Start", Command.SCREEN, 1));
        commands.addElement(new DescribedCommand("cmd:login", "Login", Command.SCREEN, 2));
        commands.addElement(new DescribedCommand("cmd:help", "Help", Command.HELP, 3));
        commands.addElement(new DescribedCommand("cmd:exit", "Exit", Command.EXIT, 4));
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setWrapper(WRAPPER wrapper) {
        this.wrapper = wrapper;
    }

    /** Shows the launcher menu at the MIDlet's first start. */
    public void start() {
        showMenu();
    }

    /** Shows the launcher menu again after the game loop has ended. */
    public void relaunch() {
        showMenu();
    }

    public void commandSelected(DescribedCommand command) {
        String id = command.getCommandId();
        if ("cmd:start".equals(id)) {
            wrapper.restartApp();
        } else if ("cmd:help".equals(id)) {
            showAlert(new Alert("Help", HELP_TEXT, null, AlertType.INFO));
        } else if ("cmd:exit".equals(id)) {
            wrapper.exitApp();
        }
    }

    /** The command joins the menu, which is shown again. */
    public void addCommand(Command command) {
        if (!commands.contains(command)) {
            commands.addElement(command);
            menu = null;
        }
        showMenu();
    }

    public void stageStarted() {
        Form wait = new Form("Please wait");
        wait.append("Please wait...");
        display.setCurrent(wait);
    }

    public void stageEnded() {
        showMenu();
    }

    public void reportError(Exception error) {
        String message = error.getMessage();
        showAlert(new Alert("Error", message != null ? message : error.toString(), null, AlertType.ERROR));
    }

    public void handleError(Exception error) {
        reportError(error);
    }

    /** Closes the store; a null store or a failure to close is passed over. */
    public static void closeRecordStore(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /** The menu over the current commands, built again after they change. */
    private GameMenuCanvas menu() {
        if (menu == null) {
            DescribedCommand[] items = new DescribedCommand[commands.size()];
            commands.copyInto(items);
            menu = new GameMenuCanvas(this, items);
        }
        return menu;
    }

    private void showMenu() {
        display.setCurrent(menu());
    }

    /** Shows the alert until it is dismissed, then the menu again. */
    private void showAlert(Alert alert) {
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, menu());
    }
}
