package app.util

import android.util.Log

/** Debug log of the camera code. */
object KitLog {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
