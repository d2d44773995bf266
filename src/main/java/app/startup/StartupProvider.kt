package app.startup

import android.content.Context

/**
 * The editor module's entry, registered once by the application at start with init(). Screens that
 * open the editor from a sticker group check it: before init() getInstance() is null and they do
 * nothing.
 */
class StartupProvider private constructor(val context: Context) {
    companion object {
        @Volatile
        private var instance: StartupProvider? = null

        @JvmStatic
        fun getInstance(): StartupProvider? = instance

        @JvmStatic
        @Synchronized
        fun init(context: Context): StartupProvider =
            instance ?: StartupProvider(context.applicationContext).also { instance = it }
    }
}
