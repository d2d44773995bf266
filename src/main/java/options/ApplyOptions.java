package options;

/**
 * How a list of edits is applied: original shows the unedited image (while the compare button is
 * held), reset starts again from the original edits, singleMode applies only the given edits.
 */
public class ApplyOptions {
    public final boolean original;
    public final boolean reset;
    public boolean singleMode;
    /** Copied onto each FilterRequest by the layers' createTasks. */
    public boolean mirror;
    public boolean mode;
    public boolean target;

    public ApplyOptions(boolean original, boolean reset) {
        this.original = original;
        this.reset = reset;
    }
}
