/*
 * Drives a timed series of store states into a flow collector, starting from the app's first
 * install time, which is loaded on the IO dispatcher. Every offer goes through emitStore, which
 * polls pickSubscription until it yields a state or the offer's deadline passes. A plain offer is
 * emitted on its own when the "isVipNow" preference is set after the welcome day. Otherwise the
 * code waits out each festival window, then loops until cancelled. The loop moves a start time
 * kept in shared preferences under a lock on VipPreferences.
 */
package fenvaro.iab.lib.vip

import android.content.SharedPreferences
import android.text.format.DateUtils
import androidx.annotation.StringRes
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import states.ApiState

/**
 * Emits the store offers in turn: first day, festivals, then the repeating old user offer.
 */
class VipStateCollector(private val vipManager: VipManager) {

    suspend fun collect(flow: FlowCollector<ApiState>) {
        val startTime = withContext(Dispatchers.IO) {
            FirstInstallLoader(vipManager).load()
        }
        // Stops here if cancelled while the install time was loading.
        coroutineContext.ensureActive()

        // First day
        val endTime = startTime + DateUtils.DAY_IN_MILLIS
        emitStore(vipManager, flow, 1, endTime, R.string.fenvaro_store_welcome)
        // A negative delay returns at once, so an install older than a day goes straight on; in
        // that case emitStore above emitted nothing because its deadline had passed.
        delay(endTime - System.currentTimeMillis())
        // The flag is read only once, after the welcome day.
        if (prefs().getBoolean("isVipNow", false)) {
            emitStore(vipManager, flow, 0)
            return
        }

        // Birthday
        emitFestival(flow, vipManager, "", R.string.fenvaro_store_happy_birthday)

        // Festivals
        emitFestival(flow, vipManager, "", R.string.fenvaro_store_happy_festival)

        while (coroutineContext.isActive) {
            val nowTime = System.currentTimeMillis()
            // A passed start time moves on by nine days, or to the next day if that has passed too.
            val realizationTime = synchronized(VipPreferences) {
                var realTime: Long = prefs().getLong("oldUserStartTime", endTime)
                if (realTime < nowTime) {
                    realTime += 9 * DateUtils.DAY_IN_MILLIS
                    if (realTime < nowTime) {
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd",
                                Locale.US)
                        realTime = dateFormat.parse(dateFormat.format(Date(
                                nowTime)))!!.time
                        realTime += DateUtils.DAY_IN_MILLIS
                    }
                    prefs().edit().putLong("oldUserStartTime", realTime).apply()
                }
                realTime
            }
            // The old user offer covers the last day before the start time, and the plain offer
            // covers the time before that.
            val eventTime = realizationTime - DateUtils.DAY_IN_MILLIS

            // Old user
            emitStore(vipManager, flow, 0, eventTime)
            delay(eventTime - System.currentTimeMillis())
            emitStore(vipManager, flow, 2, realizationTime, R.string.fenvaro_store_old_user)
            delay(realizationTime - System.currentTimeMillis())
        }
    }

    /**
     * Takes this year's or next year's date and uses the first whose end, one day after the date,
     * is still ahead. The offer is emitted only in the two days before that end.
     */
    private suspend fun emitFestival(flow: FlowCollector<ApiState>, vip: VipManager,
                                     festival: String, @StringRes unlockTipId: Int? = null) {
        val now = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat("", Locale.US)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Parsed without throwing: a date that does not parse has no sale window, and an empty
        // pattern gives the epoch, which is long past, so it has none either.
        val thisYear = dateFormat.parse("$year$festival", ParsePosition(0)) ?: return
        val nextYear = dateFormat.parse("${year + 1}$festival", ParsePosition(0)) ?: return
        var eventTime = thisYear.time + DateUtils.DAY_IN_MILLIS
        val nextEventTime = nextYear.time + DateUtils.DAY_IN_MILLIS
        if (eventTime <= now) {
            eventTime = nextEventTime
        }
        // Example: an end 30 hours away is inside the 48-hour window and is emitted, while one 60
        // hours away is skipped.
        if (eventTime - DateUtils.DAY_IN_MILLIS * 2 > now || now > eventTime) {
            return
        }
        emitStore(vip, flow, 2, eventTime, unlockTipId)
        // Holds the festival offer until it ends before the next step runs.
        delay(eventTime - System.currentTimeMillis())
    }

    /**
     * Pauses grow by a second per miss: 0, 1, 2, 3 seconds and so on. With no eventTime it retries
     * until a state comes back.
     */
    private suspend fun emitStore(vip: VipManager, flow: FlowCollector<ApiState>, handleCode: Int,
                                  eventTime: Long? = null, @StringRes unlockTipId: Int? = null) {
        var delayTime: Long = 0
        while (true) {
            // The deadline is checked before each pause, so one last pick can run slightly after
            // it.
            if (eventTime != null && System.currentTimeMillis() >= eventTime) return
            delay(delayTime)
            val store = vip.pickSubscription(
                    handleCode, eventTime, unlockTipId)
            if (store != null) {
                flow.emit(store)
                return
            }
            delayTime += 1000
        }
    }

    private fun prefs() = vipManager.prefsHolder.value as SharedPreferences
}
