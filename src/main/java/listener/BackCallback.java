package listener;

/** A host that handles the back button of a shop page. */
public interface BackCallback {
    void onBack();
}
