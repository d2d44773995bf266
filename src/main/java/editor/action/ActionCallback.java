package editor.action;

/** What the save-result page asks of the editor: nothing (noOp) or to go back to the home screen. */
public interface ActionCallback {
    void noOp();

    void goHome();
}
