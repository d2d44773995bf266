// Stand-in for media3 transformer internals (not public API), reached only from merged callback
// kinds in androidx.media3.exoplayer.w_2.
package androidx.media3.transformer

import common.HandlerWrapper

/** MuxerWrapper's watchdog: b holds the timeout d and the internal r to notify. */
class l0_2(@JvmField val b: Watchdog) {
    class Internal(@JvmField val j: HandlerWrapper) {
        fun h() {}
    }

    class Watchdog(@JvmField val d: Long, @JvmField val r: Internal)
}
