/*
 * Stage that adds its command to the owner on finish and passes errors to the owner's handleError;
 * start does nothing.
 */
import javax.microedition.lcdui.Command;

final class CommandStage implements Stage {
    private final LicenseChecker owner;
    private final Command command;

    public CommandStage(LicenseChecker owner, Command command) {
        this.owner = owner;
        this.command = command;
    }

    public final void onFinish() {
        owner.addCommand(command);
    }

    public final void onStart() {
    }

    public final void onError(Exception error) {
        owner.handleError(error);
    }
}
