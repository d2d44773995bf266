// Stand-in for media3 Transformer internals (not public API), reached only from kind 0 of
// androidx.media3.transformer.n0_2 (resume after an export) and the transformer kinds of w_2.
package androidx.media3.transformer

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import muxer.PipelineListener

/** TransformerInternal's error side: e receives errors, f is its internal executor. */
open class s0_2(@JvmField val e: PipelineListener) {
    @JvmField
    val f: Executor = Executors.newSingleThreadExecutor()

    /** The muxer's track scheduling. */
    @JvmField
    val q = muxing.TrackScheduler()
}
