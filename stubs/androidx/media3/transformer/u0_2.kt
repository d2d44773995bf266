// Stand-in for media3 Transformer internals (not public API: the video graph factory); only
// unreached kinds of app.delegate.TaggedDelegate use it.
package androidx.media3.transformer

import android.content.Context
import androidx.media3.common.ColorInfo
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.j0_2
import com.google.common.util.concurrent.ListeningExecutorService

/** Builds a video graph. */
interface u0_2 {
    fun N(
        context: Context,
        format: ColorInfo,
        info: DebugViewProvider,
        callback: A0_2,
        executorService: ListeningExecutorService,
        dispatcher: j0_2,
        effects: List<*>,
        timestamp: Long,
        flag: Boolean
    ): v0_2
}

/** A video graph. */
interface v0_2

/** The video graph's listener. */
open class A0_2

/** The single-input video graph. */
class t0_2(
    val timestamp: Long,
    val context: Context,
    val format: ColorInfo,
    val info: DebugViewProvider,
    val dispatcher: j0_2,
    val callback: A0_2,
    val executorService: ListeningExecutorService,
    val effects: List<*>,
    val options: media.TransformerOptions,
    val flag: Boolean
) : v0_2
