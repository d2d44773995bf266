/*
 * Each direction first cancels the view's running animation, then animates translationY over
 * DURATION_MS; onEnd runs only from the end action, so a slide cancelled by the next call never
 * calls it.
 */
package anim

import android.view.View

/** Slides a bottom panel in from, or out to, the bottom edge. */
object ViewAnimations {
    private const val DURATION_MS = 250L

    @JvmStatic
    fun slideIn(view: View, onEnd: () -> Unit) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
        // Before the first layout the height is 0, so a third of the screen height is used as the
        // start offset.
        val distance = if (view.height > 0) view.height.toFloat() else view.resources.displayMetrics.heightPixels / 3F
        view.translationY = distance
        view.animate().translationY(0F).setDuration(DURATION_MS).withEndAction { onEnd() }.start()
    }

    @JvmStatic
    fun slideOut(view: View, onEnd: () -> Unit) {
        view.animate().cancel()
        view.animate().translationY(view.height.toFloat()).setDuration(DURATION_MS).withEndAction {
            view.visibility = View.GONE
            view.translationY = 0F
            onEnd()
        }.start()
    }
}
