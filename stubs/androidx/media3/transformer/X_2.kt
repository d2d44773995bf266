// Stand-in for media3 ImageAssetLoader's private state (listener, progress, HDR flag, executor),
// reached only from the image-loading kinds of androidx.media3.transformer.W_2.
package androidx.media3.transformer

import android.graphics.Bitmap
import androidx.media3.common.Format
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class X_2(@JvmField val d: Listener) {
    interface Listener {
        /** onTrackAdded, with the supported output type first. */
        fun b(supportedOutputTypes: Int, format: Format)

        /** onError. */
        fun e(exception: ExportException)
    }

    @JvmField var i = 0
    @JvmField var e = false
    @JvmField val f: ExecutorService = Executors.newSingleThreadScheduledExecutor()

    /** queueBitmapInternal: hands the decoded bitmap on to the sample pipeline. */
    fun b(bitmap: Bitmap?, format: Format?) {}
}
