package circlefill

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * An oval outline over the given bounds, so the view's shadow and clipping follow the circle.
 */
class RectOutlineProvider(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(left, top, right, bottom)
    }
}
