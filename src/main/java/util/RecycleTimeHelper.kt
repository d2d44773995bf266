package util

import android.media.ExifInterface
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Recycle-bin age and the detail texts of a media file. */
object RecycleTimeHelper {
    /** Items stay in the recycle bin this long. */
    @JvmField
    val RECYCLE_KEEP_MILLIS: Long = TimeUnit.DAYS.toMillis(30)

    /** Recycled items whose recycle date is after this time are still kept. */
    @JvmStatic
    fun getRecycleThreshold(): Long = System.currentTimeMillis() - RECYCLE_KEEP_MILLIS

    /** Last-modified date and time of the file. */
    @JvmStatic
    fun getTimeDetail(path: String?): String? {
        if (path == null) return null
        val file = File(path)
        if (!file.exists()) return null
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(file.lastModified()))
    }

    /** "latitude, longitude" from the file's Exif data. */
    @JvmStatic
    fun getLocationDetail(path: String?): String? {
        if (path == null) return null
        return try {
            val latLong = FloatArray(2)
            if (ExifInterface(path).getLatLong(latLong)) {
                String.format(Locale.US, "%.5f, %.5f", latLong[0], latLong[1])
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /** The folder that holds the file. */
    @JvmStatic
    fun getAddressDetail(path: String?): String? = path?.let { File(it).parent }

    /** File size in B, KB, MB or GB. */
    @JvmStatic
    fun getSizeDetail(path: String?): String? {
        if (path == null) return null
        val file = File(path)
        if (!file.exists()) return null
        val size = file.length().toDouble()
        return when {
            size >= 1 shl 30 -> String.format(Locale.US, "%.2f GB", size / (1 shl 30))
            size >= 1 shl 20 -> String.format(Locale.US, "%.2f MB", size / (1 shl 20))
            size >= 1 shl 10 -> String.format(Locale.US, "%.2f KB", size / (1 shl 10))
            else -> "${size.toLong()} B"
        }
    }

    /** A playback time in milliseconds as m:ss or h:mm:ss. */
    @JvmStatic
    fun formatTime(timeMs: Long): String = formatDuration(timeMs)

    /** A duration in milliseconds as m:ss or h:mm:ss. */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}
