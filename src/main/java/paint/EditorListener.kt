package paint

import brush.view.BrushView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import editor.layer.BrushLayerGroup

/**
 * Drives the brush of the paint panel: the brush view selected in the activity's current brush
 * layer group takes the colour, mode (brush type), size and text the panel picks.
 */
class EditorListener(@JvmField val activity: PhotoEditorActivity) {

    /** The brush view being drawn with, or null when the current layer is no brush group. */
    private fun currentBrush(): BrushView? {
        val group = activity.layerManager.currentLayer as? BrushLayerGroup ?: return null
        return group.activeChild as? BrushView
    }

    fun setBrush(color: Int, mode: Int, size: Int) {
        val brush = currentBrush() ?: return
        brush.brushType = mode
        brush.setBrushColor(color)
        brush.setBrushSize(size)
        brush.invalidateAll()
    }

    /** A text brush: [text] is written along the stroke in [color], [width] sets the text size. */
    fun setText(text: String, color: Int, mode: Int, width: Int) {
        val brush = currentBrush() ?: return
        brush.text = text
        brush.brushType = mode
        brush.setBrushColor(color)
        brush.setBrushSize(width)
        brush.invalidateAll()
    }

    /**
     * Shows the brush cursor at [factor] of the largest size while a size bar moves ([show]), or
     * hides it.
     */
    fun showSizePreview(factor: Float, show: Boolean) {
        val brush = currentBrush() ?: return
        brush.showCursor = show
        brush.cursorRadius = (factor * MAX_CURSOR_RADIUS).toInt()
        brush.invalidateAll()
    }

    /**
     * While the panel's preview button is held ([active]) the brush takes no touches; the activity
     * keeps the flag in touchActive.
     */
    fun setTouchActive(active: Boolean) {
        activity.touchActive = active
        val brush = currentBrush() ?: return
        brush.touchEnabled = !active
        brush.invalidateAll()
    }

    /** Drawing ends: the brush takes no more touches and the cursor is hidden. */
    fun finishEditing() {
        val brush = currentBrush() ?: return
        brush.touchEnabled = false
        brush.showCursor = false
        brush.invalidateAll()
    }

    companion object {
        private const val MAX_CURSOR_RADIUS = 100f
    }
}
