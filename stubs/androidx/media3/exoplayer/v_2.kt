// Stand-in for ExoPlayerImpl's stream-volume listener and its player side (verify thread, send to
// renderers, listener set), reached only from kind 20 of androidx.media3.transformer.n0_2.
package androidx.media3.exoplayer

class v_2(@JvmField val a: Player) {
    class Listeners {
        fun g(eventFlag: Int, event: Any?) {}
    }

    open class Player {
        @JvmField val n = Listeners()

        /** verifyApplicationThread. */
        open fun t0() {}

        /** sendRendererMessage(trackType, messageType, payload). */
        open fun j0(trackType: Int, messageType: Int, payload: Any?) {}
    }
}
