package files

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Output files of camera recordings. */
object VideoFiles {
    /** A new, not yet existing mp4 file in the app's movies folder. */
    @JvmStatic
    fun createOutputFile(context: Context): File {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "video")
        dir.mkdirs()
        val name = "VID_" + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date()) + ".mp4"
        return File(dir, name)
    }
}
