package gallery.transform

import android.graphics.Path

/**
 * One finished mask stroke of the brush layers and brush filters: its path, width, edge blur
 * ([gradientWidth]) and mode (1 adds coverage, 0 clears it).
 */
class BrushStroke {
    var linePath: Path = Path()
    var size: Float = 0.0f
    var drawMode: Int = 1
    var isEraser: Boolean = false
    var gradientWidth: Float = 0.0f
    /** Scale of the view the stroke was drawn in; widths are multiplied by it when replayed. */
    var viewScale: Float = 1.0f

    /** The stroke's path in image coordinates; it is the stored path itself. */
    val lineImagePath: Path
        get() = linePath
}
