// Stand-in for a library internal reached only from kinds of app.gift.CallbackAdapter / EventDispatcher
// that nothing in the app constructs.
package analytics;

import androidx.media3.common.O;

/** Running totals of dropped and skipped buffers and the last reported value. */
public class PlaybackCounters implements PlaybackListener {
    public int droppedTotal;
    public int skippedTotal;
    public O lastReported;
}
