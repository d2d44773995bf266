// Stand-in for Firebase's heartbeat storage (Firebase is not served): formats a time as the
// day key its sets are stored under, and names the stored-count preference.
package storage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class TimeKeyFormatter {
    fun formatDate(millis: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(millis))
    }

    companion object {
        @JvmField
        val countKey: Preferences.Key<Long> = longPreferencesKey("fire-count")
    }
}
