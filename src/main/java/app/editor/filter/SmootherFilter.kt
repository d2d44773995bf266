/*
 * Applies a filtered version of a bitmap only where brush strokes were painted. A copy is passed
 * with the record's extra to the FilterStack, the recorded mode 1 strokes are scaled to bitmap
 * pixels and drawn into an offscreen layer with one blur sized by brushSize, and the copy is drawn
 * over them with SRC_IN before the layer is merged back. An OutOfMemoryError anywhere is logged,
 * and the bitmap keeps whatever was drawn so far.
 */
package app.editor.filter

import app.edit.EditParams
import app.edit.EditRecord

import app.imagefilter.FilterStack

import filters.BaseFilter

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.Log

class SmootherFilter : BaseFilter() {
    val tag: String = "SmootherFilter"

    fun applySmoothing(stepItem: EditRecord, bitmap: Bitmap, filterManager: FilterStack) {
        try {
            val newBitmap: Bitmap? = bitmap.copy(bitmap.config!!, true)
            stepItem.extra?.let {
                filterManager.submitImage(it, newBitmap!!)
                val brushSettings: EditParams = stepItem.settings!!
                val imagePaint: Paint = Paint(1).apply {
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                }
                val drawPaint: Paint = Paint(1).apply {
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    style = Paint.Style.STROKE
                }
                val width = bitmap.width
                val height = bitmap.height
                val canvas: Canvas = Canvas(bitmap)
                val drawRegion: RectF =
                    RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                val scaleX: Float = bitmap.width / brushSettings.canvasWidth
                val scaleY: Float = bitmap.height / brushSettings.canvasHeight
                // One blur serves every stroke, sized by brushSize rather than each stroke's own
                // width, e.g. brushSize 20 at scaleX 2 gives radius 40.
                drawPaint.maskFilter = BlurMaskFilter(
                    brushSettings.brushSize * scaleX,
                    BlurMaskFilter.Blur.NORMAL
                )
                val matrix: Matrix = Matrix().apply {
                    postScale(scaleX, scaleY)
                }
                val saveCount: Int = canvas.saveLayer(drawRegion, null, Canvas.ALL_SAVE_FLAG)
                for (path in brushSettings.points!!) {
                    if (path.drawMode == 1) {
                        drawPaint.strokeWidth = path.size * scaleX
                        val scaledPath: Path = Path()
                        // Transforming into a new path leaves the recorded path in canvas
                        // coordinates.
                        path.lineImagePath.transform(matrix, scaledPath)
                        canvas.drawPath(scaledPath, drawPaint)
                    }
                }
                if (!newBitmap.isRecycled) {
                    // This draws the processed copy only inside the stroked areas of the layer.
                    canvas.drawBitmap(newBitmap, Matrix(), imagePaint)
                }
                canvas.restoreToCount(saveCount)
            }
            newBitmap?.takeIf { !it.isRecycled }?.isRecycled
        } catch (e: OutOfMemoryError) {
            Log.e(this.tag, "OutOfMemoryError e=$e")
        }
    }
}
