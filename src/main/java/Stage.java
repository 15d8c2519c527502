/**
 * Callback interface receiving a stage's start, finish and error events.
 */
interface Stage {
    void onStart();

    void onFinish();

    void onError(Exception error);
}
