package elements;

/**
 * Told how far the processing of a render request has come, from 0 to 100.
 */
public interface ProgressListener {
    void onProgress(ElementItem item, int progress);
}
