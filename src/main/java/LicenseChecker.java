import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The launcher that WRAPPER hands control to before the game. It shows the GameMenuCanvas, acts on
 * the command chosen there, and shows the wait screen and the errors of the tasks it runs. Login
 * asks the sign-in service named by the descriptor attribute Login-URL.
 */
public final class LicenseChecker implements CommandListener {
    private static final String HELP_TEXT = "Start plays the puzzle: slide the blocks until the golden "
            + "rock leaves through the exit on the right. Login signs in to the community. Up and "
            + "down choose, fire selects, and Exit quits.";

    private final MIDlet midlet;
    private final Display display;
    private final Vector commands = new Vector();
    private final DescribedCommand community = new DescribedCommand("cmd:community", "Community", Command.SCREEN, 5);
    private final Command ok = new Command("OK", Command.OK, 1);
    private final Command back = new Command("Back", Command.BACK, 1);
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

    /** Shows the launcher menu at the MIDlet's first start, with Community after a stored login. */
    public void start() {
        if (RecordUtil.getUserDetails() != null) {
            addCommand(community);
        } else {
            showMenu();
        }
    }

    /** Shows the launcher menu again after the game loop has ended. */
    public void relaunch() {
        start();
    }

    public void commandSelected(DescribedCommand command) {
        String id = command.getCommandId();
        if ("cmd:start".equals(id)) {
            wrapper.restartApp();
        } else if ("cmd:help".equals(id)) {
            showAlert(new Alert("Help", HELP_TEXT, null, AlertType.INFO));
        } else if ("cmd:exit".equals(id)) {
            wrapper.exitApp();
        } else if ("cmd:login".equals(id)) {
            Form form = new Form("Login");
            form.append(new TextField("User name", "", 32, TextField.ANY));
            form.append(new TextField("Password", "", 32, TextField.PASSWORD));
            form.addCommand(ok);
            form.addCommand(back);
            form.setCommandListener(this);
            display.setCurrent(form);
        } else if ("cmd:community".equals(id)) {
            openCommunity();
        }
    }

    /** The login form's OK runs the login in a new thread; Back returns to the menu. */
    public void commandAction(Command command, Displayable form) {
        if (command == ok) {
            LoginTask task = new LoginTask(this, midlet.getAppProperty("Login-URL"), appId,
                    ((TextField) ((Form) form).get(0)).getString(), ((TextField) ((Form) form).get(1)).getString());
            task.setListener(new ChainedStage(this, new CommandStage(this, community)));
            new Thread(task).start();
        } else {
            showMenu();
        }
    }

    /** Asks the phone to open the community url that the login stored as record 1. */
    private void openCommunity() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(RecordUtil.STORE_NAME, false);
            midlet.platformRequest(RecordUtil.readString(store, 1));
        } catch (Exception e) {
            handleError(e);
        } finally {
            closeRecordStore(store);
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

    /**
     * Shows the alert until it is dismissed, then the menu again. It is shown through callSerially
     * so that a screen set just before it, such as the menu after stageEnded, cannot cover it.
     */
    private void showAlert(final Alert alert) {
        alert.setTimeout(Alert.FOREVER);
        display.callSerially(new Runnable() {
            public void run() {
                display.setCurrent(alert, menu());
            }
        });
    }
}
