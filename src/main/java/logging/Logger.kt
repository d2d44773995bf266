package logging

import android.util.Log

/** Debug and warning log lines; a tag may be given as the first part. */
object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun debug(vararg parts: String) {
        when (parts.size) {
            0 -> Unit
            1 -> Log.d(TAG, parts[0])
            else -> Log.d(parts[0], parts.drop(1).joinToString(" "))
        }
    }

    @JvmStatic
    fun warning(message: String) {
        Log.w(TAG, message)
    }
}
