// Stand-in for media3 transformer internals (not public API), reached only from merged callback
// kinds in androidx.media3.exoplayer.w_2.
package androidx.media3.transformer

import common.HandlerWrapper

/** MuxerWrapper's watchdog: b holds the timeout d and the internal r to notify. */
class l0_2 {
    lateinit var b: Watchdog

    constructor(b: Watchdog) {
        this.b = b
    }

    /** The event that tells the listeners an export ended with an error. */
    constructor(internal: m0_2, result: m0_2.Result, error: ExportException)

    class Internal(@JvmField val j: HandlerWrapper) {
        fun h() {}
    }

    class Watchdog(@JvmField val d: Long, @JvmField val r: Internal)
}
