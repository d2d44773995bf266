// Stand-in for media3's DefaultAnalyticsCollector (library internals), reached only from kind 3 and 4 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package shared

import promo.ads.banner.LoadData
import promo.ads.banner.PeriodId
import tracking.PeriodQueueTracker

class PlaybackEventCollector(@JvmField val player: Player) {
    @JvmField val queueTracker = PeriodQueueTracker()

    fun notifyEvent(eventType: Int?, periodId: PeriodId?, loadData: LoadData?) {}

    /** The player whose timeline is tracked; S() is its current timeline. */
    class Player {
        fun S(): Any? = null
    }
}
