package device

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Facts about the device's screen that the editor panels lay out around. */
object DeviceUtils {
    /** True when the window shows a navigation bar that takes space at the screen's edge. */
    @JvmStatic
    fun isNavigationBarVisible(activity: Activity?): Boolean {
        val decorView = activity?.window?.decorView ?: return false
        val insets = ViewCompat.getRootWindowInsets(decorView) ?: return false
        if (!insets.isVisible(WindowInsetsCompat.Type.navigationBars())) {
            return false
        }
        val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        return bars.bottom > 0 || bars.left > 0 || bars.right > 0
    }

    @JvmStatic
    fun hasNavigationBar(activity: Activity?): Boolean = isNavigationBarVisible(activity)
}
