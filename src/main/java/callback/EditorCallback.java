package callback;

/** Receives the editor's UI events (a banner event, a click reported with its message). */
public interface EditorCallback {
    void onEvent(Object event);

    void onClick(String message);
}
