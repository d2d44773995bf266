// Stand-in for media3's editing-metrics compat helper (library internals), reached only from kind 6 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package mediacompat

import android.media.metrics.EditingEndedEvent
import android.media.metrics.MediaItemInfo

object EditingEventCompat {
    @JvmStatic
    fun setProgress(builder: EditingEndedEvent.Builder, percent: Int) {
        builder.setFinalProgressPercent(percent.toFloat())
    }

    @JvmStatic
    fun addInputItem(builder: EditingEndedEvent.Builder, info: MediaItemInfo) {
        builder.addInputMediaItemInfo(info)
    }

    @JvmStatic
    fun setOutputInfo(builder: EditingEndedEvent.Builder, info: MediaItemInfo) {
        builder.setOutputMediaItemInfo(info)
    }
}
