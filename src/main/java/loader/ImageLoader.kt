package loader

import android.content.Context

/** Keeps the application context for the editor's image loads. */
object ImageLoader {
    @JvmStatic
    var appContext: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }
}
