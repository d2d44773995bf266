package editing

import android.graphics.Bitmap
import android.graphics.Canvas
import app.camera.gesture.ImageRequest
import app.editor2.EditorDocument

/**
 * Draws an editor document into a bitmap of the export size of [request]: the document is laid
 * out in a view of [maxWidth] x [maxHeight] at most, so its drawing is scaled up to the export
 * size.
 */
class FinalBitmapGenerator(@JvmField val request: ImageRequest?) {
    @JvmField var maxWidth: Int = 0
    @JvmField var maxHeight: Int = 0
    @JvmField var editor: EditorDocument? = null
    private var bitmap: Bitmap? = null

    /** The rendered picture; rendered on first use. */
    val finalBitmap: Bitmap?
        get() = bitmap ?: render()

    fun render(): Bitmap? {
        val document = editor ?: return null
        val exportSize = request?.size
        val viewWidth = document.view?.width ?: maxWidth
        val viewHeight = document.view?.height ?: maxHeight
        val width = if (exportSize != null && exportSize.width > 0) exportSize.width else viewWidth
        val height = if (exportSize != null && exportSize.height > 0) exportSize.height else viewHeight
        if (width <= 0 || height <= 0) {
            return null
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        if (viewWidth > 0 && viewHeight > 0) {
            canvas.scale(width.toFloat() / viewWidth, height.toFloat() / viewHeight)
        }
        document.drawLayers(canvas)
        bitmap = result
        return result
    }
}
