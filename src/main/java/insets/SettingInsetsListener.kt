package insets

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps the settings screen's content clear of the system bars (the window draws behind them):
 * the content view is padded by the bars' insets.
 */
class SettingInsetsListener(private val activity: Activity) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val bars = WindowInsetsCompat.toWindowInsetsCompat(insets, v)
            .getInsets(WindowInsetsCompat.Type.systemBars())
        val content = activity.findViewById<View>(android.R.id.content)
        content?.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return v.onApplyWindowInsets(insets)
    }
}
