package processing;

/**
 * Base of the editor's image processors: a processor takes a finished render request and turns it
 * into its output (for example the saved picture) on its own worker thread.
 */
public abstract class ImageProcessorBase {
    protected ImageProcessorBase() {
    }
}
