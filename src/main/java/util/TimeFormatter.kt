package util

import java.util.Locale

/** Duration text of the gallery's video thumbnails. */
object TimeFormatter {
    /** m:ss, or h:mm:ss from an hour on, for a duration in milliseconds. */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val totalSeconds = (durationMs + 500) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }
}
