package app.util3

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/** Context helpers of the gallery screens. */
object ContextUtils {

    /** A filter that paints the drawable's shape in [color]. */
    @JvmStatic
    fun createColorFilter(color: Int): ColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

    /** The application behind [context], unwrapping context wrappers; null when there is none. */
    @JvmStatic
    fun findApplication(context: Context?): Application? {
        var current: Context? = context
        while (current != null) {
            if (current is Application) {
                return current
            }
            val app = current.applicationContext
            if (app is Application) {
                return app
            }
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }

    @JvmStatic
    fun getApplication(context: Context?): Application? = findApplication(context)
}
