package panel

import android.view.View

/**
 * Expands or collapses a bottom panel. The callback hears true when the animation starts and
 * false when it has ended.
 */
object PanelAnimator {
    private const val DURATION_MS = 200L

    @JvmStatic
    fun expandPanel(panel: View, callback: (Any?) -> Unit) {
        panel.animate().cancel()
        callback(true)
        panel.visibility = View.VISIBLE
        panel.translationY = if (panel.height > 0) panel.height.toFloat() else 0F
        panel.animate().translationY(0F).setDuration(DURATION_MS).withEndAction { callback(false) }.start()
    }

    @JvmStatic
    fun collapsePanel(panel: View, callback: (Any?) -> Unit) {
        panel.animate().cancel()
        callback(true)
        panel.animate().translationY(panel.height.toFloat()).setDuration(DURATION_MS).withEndAction {
            panel.visibility = View.GONE
            panel.translationY = 0F
            callback(false)
        }.start()
    }
}
