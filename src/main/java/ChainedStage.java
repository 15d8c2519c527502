/**
 * Forwards each stage event to an optional next Stage, first telling the owner through
 * stageStarted or stageEnded. When there is no next stage, an error goes to the owner's
 * reportError instead.
 */
final class ChainedStage implements Stage {
    private final LicenseChecker owner;
    private final Stage next;

    public ChainedStage(LicenseChecker owner, Stage next) {
        this.owner = owner;
        this.next = next;
    }

    public final void onFinish() {
        owner.stageEnded();
        if (next != null)
            next.onFinish();
    }

    public final void onError(Exception error) {
        owner.stageEnded();
        if (next != null)
            next.onError(error);
        else
            owner.reportError(error);
    }

    public final void onStart() {
        owner.stageStarted();
        if (next != null)
            next.onStart();
    }
}
