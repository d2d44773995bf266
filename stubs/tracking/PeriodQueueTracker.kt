// Stand-in for media3's MediaPeriodQueueTracker (library internals), reached only from kind 3 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package tracking

import androidx.media3.common.Z
import com.google.common.collect.ImmutableList
import promo.ads.banner.PeriodId

class PeriodQueueTracker {
    @JvmField var queue: Any? = null
    @JvmField var firstPeriodId: Any? = null
    @JvmField var pendingPeriodId: Any? = null
    @JvmField var currentPeriodId: Any? = null
    @JvmField var period: Any? = null

    fun refresh(timeline: Any?) {}

    companion object {
        @JvmStatic
        fun findCurrentPeriodId(player: Any?, queue: ImmutableList<*>?, first: PeriodId?, period: Z?): PeriodId? = first
    }
}
