// Stand-in for the frame metrics aggregator's internal recorder (androidx.core, not public); only
// unreached kinds of app.delegate.TaggedDelegate use it.
package metrics

import android.view.Window

class FrameMetricsRecorder(@JvmField val metricTypes: Int) {
    /** Weak references to the tracked activities. */
    @JvmField
    val activities = ArrayList<Any?>()

    /** The listener registered on each tracked activity's window. */
    @JvmField
    val listener = Window.OnFrameMetricsAvailableListener { _, _, _ -> }
}
