// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package kit

import android.os.Handler
import android.os.Looper

/** Decodes the video at path on its handler's thread. */
class VideoDecoder {
    @JvmField var path: String? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    @Volatile @JvmField var running = false

    fun stop() {
        running = false
    }
}
