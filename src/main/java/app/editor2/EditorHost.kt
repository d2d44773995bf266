package app.editor2

import com.fenvaro.lib.photos.editor.view.PaintOptionsFragment

/**
 * The editor side a paint brush view reports to while the user paints: the paint options panel
 * ([panel]) and the brush state. The base class ignores the reports.
 */
open class EditorHost(@JvmField val panel: PaintPanel) {
    /** Holds the paint options panel while it is shown. */
    class PaintPanel {
        @JvmField var paintOptions: PaintOptionsFragment? = null
        /** The bar under the canvas, hidden when a stroke ends. */
        @JvmField var bottomBar: android.view.View? = null
    }

    /** The finger moved to the raw screen point while painting. */
    open fun onBrushMove(rawX: Float, rawY: Float) {}

    /** Painting started (true) or ended. */
    open fun setBrushMode(painting: Boolean) {}

    /** A stroke finished; [state] tells which undo/redo buttons apply. */
    open fun onModeChanged(state: Int) {}

    /** The brush view was cleared while drawing in brush type [mode]. */
    open fun onClear(mode: Int) {}
}
