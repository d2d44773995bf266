package androidx.work.impl.model

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.android.AndroidComponents

/**
 * Shared helpers: the sticker shop style ([b]), network and fast-click checks, the app's external
 * files folders and the status bar colour.
 */
object f {
    /** The style the sticker shop is shown in (for example "white"); null for the default. */
    @JvmField
    var b: String? = null

    private var lastClickTime = 0L

    /** True when the Android components of EventBus are on the class path. */
    @JvmStatic
    fun i(): Boolean = AndroidComponents.areAvailable()

    /** The absolute path of the app's external files folder of [type], or null without one. */
    @JvmStatic
    fun c(context: Context?, type: String?): String? =
        context?.getExternalFilesDir(type)?.absolutePath

    /** Paints the status bar of [activity] with colour resource [colorRes]. */
    @JvmStatic
    fun h(activity: Activity, colorRes: Int) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    /** True when this click follows the previous one within [interval] ms; such a click is dropped. */
    @JvmStatic
    @Synchronized
    fun k(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < interval) {
            return true
        }
        lastClickTime = now
        return false
    }

    /** True when a network is available; false without a context or a connectivity service. */
    @JvmStatic
    fun l(context: Context?): Boolean {
        val manager = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager? ?: return false
        val info = manager.activeNetworkInfo
        return info != null && info.isAvailable
    }
}
