// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package androidx.media3.exoplayer

/** The metadata-changed event (z_2) of a media item. */
class z_2(@JvmField val a: androidx.media3.common.q0_2)

/** Decoder counters. */
class f

/** A playback-info update: operation acks (b), whether a discontinuity is set (c), its reason (d), the info (e). */
class G_2(@JvmField val b: Int, @JvmField val c: Boolean, @JvmField val d: Int, @JvmField val e: Any?)

/** The internal player. */
class J

/** A playback exception. */
class n_2(message: String?) : Exception(message)

/** A player message: target (a) with its type (c) and payload (d); a(true) marks it processed. */
class e0_2(@JvmField val a: Target, @JvmField val c: Int, @JvmField val d: Any?) {
    fun interface Target {
        @Throws(n_2::class)
        fun d(messageType: Int, payload: Any?)
    }

    @JvmField var processed = false

    @Synchronized
    fun a(done: Boolean) {
        processed = processed or done
    }
}

/** The playback info (D_2.PlaybackInfo). */
typealias b0_2 = D_2.PlaybackInfo

/** The analytics collector: the event time of a period and the listener relay. */
open class AnalyticsRelay {
    class PeriodQueue {
        @JvmField var readingPeriod: Any? = null
    }

    @JvmField val periodQueue = PeriodQueue()

    open fun eventTimeFor(periodId: mediasource.PeriodId?): Any = Any()

    open fun sendEvent(eventTime: Any, eventFlag: Int, event: callbacks.EventInvoker) = Unit
}

/** The listener set of the player (g sends an event). */
open class ListenerRelay {
    open fun g(eventFlag: Int, event: Any?) = Unit
}
