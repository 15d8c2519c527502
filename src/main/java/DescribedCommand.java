/*
 * LCDUI Command that also carries a description and an alternative label, read through getters.
 */
import javax.microedition.lcdui.Command;

final class DescribedCommand extends Command {
    private final String hint;
    private final String altLabel;
    private final String description;

    public DescribedCommand(String hint, int commandType, int priority, String description, String altLabel, String label) {
        super(label, commandType, priority);
        this.hint = null;
        this.description = description;
        this.altLabel = altLabel;
    }

    /**
     * The argument order differs from the full constructor: description comes first, and hint and
     * altLabel are passed as null.
     */
    public DescribedCommand(String description, String label, int commandType, int priority) {
        this(null, commandType, priority, description, null, label);
    }

    public final String getHint() {
        return hint;
    }

    public final String getAltLabel() {
        return altLabel;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Returns the description field, so it always equals getDescription().
     */
    public final String getCommandId() {
        return description;
    }

}
