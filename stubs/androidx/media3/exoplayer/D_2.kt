// Stand-in for media3's ExoPlayerImpl internals (the audio session set-up), reached only from kind
// 0 of androidx.media3.exoplayer.w_2, which nothing in the app constructs. The app's players are
// the library's own ExoPlayer, never this class.
package androidx.media3.exoplayer

import android.content.Context

open class D_2(@JvmField val f: Context) {
    /** The player's audio session id and the handler its listeners are told on. */
    class AudioSessionHolder {
        @JvmField var audioSessionId: Int = 0
        @JvmField var handlerWrapper: Any? = null
    }

    @JvmField
    val G = AudioSessionHolder()

    // The player state app.media.PlayerBase reads (it casts itself to D_2; nothing constructs it).

    /** The playing period's id (a: its uid). */
    class PeriodId(@JvmField val a: Any) {
        @JvmField val periodUid: Any = a

        fun isAd(): Boolean = false
    }

    /** The playback info: timeline (a), period (b), playback state (e), suppression reason (n). */
    class PlaybackInfo(
        @JvmField val a: androidx.media3.common.b0_2,
        @JvmField val b: PeriodId,
        @JvmField val e: Int,
        @JvmField val n: Int,
    ) {
        /** Position (d) and the position last reported (s), in us. */
        @JvmField var d: Long = 0L
        @JvmField var s: Long = 0L
    }

    /** Creates a media source from a media item. */
    class SourceFactory {
        fun a(item: androidx.media3.common.MediaItem): Any = item
    }

    /** A message to the playback thread; b() sends it. */
    class PlaybackMessage {
        fun b() = Unit
    }

    /** The playback thread's handler. */
    class HandlerWrapper {
        fun a(what: Int, obj: Any?): PlaybackMessage = PlaybackMessage()
    }

    /** The internal player that owns the handler. */
    class Internal {
        @JvmField
        val h = HandlerWrapper()
    }

    /** Available commands: a flag set (a) over a SparseBooleanArray (a). */
    class FlagSet {
        @JvmField
        val a = android.util.SparseBooleanArray()
    }

    class Commands {
        @JvmField
        val a = FlagSet()
    }

    @JvmField var X: Int = 0
    @JvmField var Y: Boolean = false
    @JvmField var y: Long = 3000L
    @JvmField var w: Long = 5000L
    @JvmField var x: Long = 15000L
    @JvmField var Z: Int = 0
    @JvmField var r: Boolean = true
    @JvmField val s = SourceFactory()
    @JvmField val q = ArrayList<Any?>()
    @JvmField var R0 = promo.ads.banner.IndexShuffle(IntArray(0), java.util.Random())
    @JvmField var m1 = PlaybackInfo(androidx.media3.common.b0_2(), PeriodId(Any()), 1, 0)
    @JvmField val m = Internal()

    // Reached from kinds of app.dispatch2.TaskRunner (nothing constructs it).
    @JvmField var k1: androidx.media3.common.q0_2? = null
    @JvmField val n = ListenerRelay()
    @JvmField val t = AnalyticsRelay()
    @JvmField var O0: Int = 0
    @JvmField var P0: Boolean = false
    @JvmField var n1: Int = 0
    @JvmField var o1: Long = 0L
    @JvmField val p = androidx.media3.common.Z()
    @JvmField val U0 = Commands()

    /** The current timeline. */
    fun S(): androidx.media3.common.b0_2 = m1.a

    /** Whether an ad is playing. */
    fun a0(): Boolean = false

    /** Checks the calling thread. */
    fun t0() = Unit

    /** The playback state. */
    fun X(): Int = m1.e

    /** Whether playback proceeds when ready. */
    fun W(): Boolean = false

    /** The current position and duration, in ms. */
    fun Q(): Long = 0L

    fun V(): Long = -9223372036854775807L

    /** Sets the video output (a Surface, or null to clear it). */
    fun o0(output: Any?) = Unit

    /** Sets play-when-ready with a change reason. */
    fun q0(reason: Int, playWhenReady: Boolean) = Unit

    /** The current media item index. */
    fun O(): Int = 0

    /** The position of info, in ms. */
    fun R(info: PlaybackInfo): Long = 0L

    fun U(info: PlaybackInfo): Int = 0

    fun d0(timeline: androidx.media3.common.b0_2, windowIndex: Int, positionMs: Long): Any? = null

    fun c0(info: PlaybackInfo, timeline: androidx.media3.common.b0_2, periodPosition: Any?): PlaybackInfo =
        PlaybackInfo(timeline, info.b, info.e, info.n)

    fun r0(
        info: PlaybackInfo,
        timelineChangeReason: Int,
        positionDiscontinuity: Boolean,
        discontinuityReason: Int,
        discontinuityPositionMs: Long,
        oldMaskingIndex: Int,
        repeatCurrent: Boolean,
    ) {
        m1 = info
    }

    companion object {
        /** info with its playback state set to state. */
        @JvmStatic
        fun b0(info: PlaybackInfo, state: Int): PlaybackInfo = PlaybackInfo(info.a, info.b, state, info.n)
    }
}
