package com.google.android.gms.internal.measurement

import java.util.Locale

/** Formats a media time for the record-time and position labels. */
object A1_2 {
    /** ms as "mm:ss", or "h:mm:ss" from one hour up. */
    @JvmStatic
    fun l(timeMs: Long, locale: Locale): String {
        val totalSeconds = timeMs.coerceAtLeast(0L) / 1000L
        val hours = totalSeconds / 3600L
        val minutes = totalSeconds % 3600L / 60L
        val seconds = totalSeconds % 60L
        return if (hours > 0L) {
            String.format(locale, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(locale, "%02d:%02d", minutes, seconds)
        }
    }
}
