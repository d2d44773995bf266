/*
 * Paints a brush-stroke mask onto a bitmap and fills it with a chosen image, so the image shows
 * only where strokes were drawn. settings.flags picks that image: a blocky downscale of the
 * bitmap, a copy passed with the record to the FilterStack, or a file decoded from settings.label
 * (the bitmap itself when the label is empty). Strokes recorded in canvas coordinates are scaled
 * to bitmap pixels inside an offscreen layer, the image is drawn over them with SRC_IN, and
 * restoring the layer merges the result into the bitmap.
 */
package app.editor.filter

import app.adapters.MathUtils

import app.edit.EditRecord

import app.imagefilter.FilterStack

import filters.BaseFilter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextUtils
import kotlin.math.roundToInt

class BrushRenderFilter : BaseFilter() {
    /**
     * This is the divisor for the downscale in the flags == 0 case: with a scale of 1, each
     * downscaled pixel stands for a 32×32 block of the bitmap.
     */
    val baseScale = 32.0f

    fun applyBrushStrokes(stepItem: EditRecord, bitmap: Bitmap, filterManager: FilterStack) {
        // Nothing is drawn when the record has no extra; when it has one, settings must be
        // non-null or the !! throws.
        stepItem.extra?.let { filterRecord ->
            val settings = stepItem.settings!!
            val drawPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                style = Paint.Style.STROKE
            }
            val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                isFilterBitmap = false
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            }
            val canvas = Canvas(bitmap)
            val originalWidth = bitmap.width
            val originalHeight = bitmap.height
            var imageBitmap: Bitmap = when {
                // Values above 2 and negative values (in else) both fall to the label check, so 0,
                // 1 and 2 are the only special cases.
                settings.flags > 2 -> {
                    if (TextUtils.isEmpty(settings.label)) {
                        bitmap
                    } else {
                        BitmapFactory.decodeFile(settings.label)
                    }
                }
                settings.flags == 0 -> {
                    val scale = MathUtils.fitScale(
                        bitmap.width.toFloat() / originalWidth,
                        bitmap.height.toFloat() / originalHeight
                    )
                    // With scale 1, a 1024×768 bitmap gives 32×24, and either side under 8 is
                    // raised to 8. filter = false keeps hard pixel edges, which stay blocky when
                    // the image is stretched back over the bitmap.
                    val scaledWidth: Int = ((bitmap.width.toFloat() / baseScale) / scale).roundToInt()
                    val scaledHeight: Int = ((bitmap.height.toFloat() / baseScale) / scale).roundToInt()
                    Bitmap.createScaledBitmap(
                        bitmap,
                        if (scaledWidth < 8) 8 else scaledWidth,
                        if (scaledHeight < 8) 8 else scaledHeight,
                        false
                    )
                }
                settings.flags == 1 -> {
                    // Flags 1 and 2 run the same steps: the copy, not the bitmap being drawn into,
                    // is handed to the FilterStack with the record and then used as the image.
                    val copiedBitmap = bitmap.copy(bitmap.config!!, true)!!
                    filterManager.submitImage(filterRecord, copiedBitmap)
                    copiedBitmap
                }
                settings.flags == 2 -> {
                    val copiedBitmap = bitmap.copy(bitmap.config!!, true)!!
                    filterManager.submitImage(filterRecord, copiedBitmap)
                    copiedBitmap
                }
                else -> {
                    if (TextUtils.isEmpty(settings.label)) {
                        bitmap
                    } else {
                        BitmapFactory.decodeFile(settings.label)!!
                    }
                }
            }
            val viewWidth = originalWidth.toFloat()
            val viewHeight = originalHeight.toFloat()
            val drawRegion = RectF(0.0f, 0.0f, viewWidth, viewHeight)
            // This maps recorded canvas coordinates to bitmap pixels, e.g. a 1080-pixel-wide
            // bitmap over a 540-wide canvas gives 2, which also scales stroke width and blur.
            val scaleX = viewWidth / settings.canvasWidth
            val scaleY = viewHeight / settings.canvasHeight
            val wRatio = settings.canvasWidth / settings.scaleX
            val hRatio = settings.canvasHeight / settings.scaleY
            val matrix = Matrix().apply {
                postScale(scaleX, scaleY)
            }
            // The strokes and image go into a fresh transparent layer, so CLEAR erasers and the
            // SRC_IN image act only on that layer; restoreToCount then draws the layer over the
            // bitmap.
            val saveCount = canvas.saveLayer(drawRegion, null, Canvas.ALL_SAVE_FLAG)
            for (brushPath in settings.points!!) {
                if (brushPath.isEraser) {
                    drawPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                } else {
                    drawPaint.xfermode = null
                }
                if (brushPath.gradientWidth > 0.0f) {
                    drawPaint.maskFilter = BlurMaskFilter(
                        brushPath.gradientWidth * brushPath.viewScale * scaleX,
                        BlurMaskFilter.Blur.NORMAL
                    )
                } else {
                    drawPaint.maskFilter = null
                }
                // Only draw mode 1 strokes form the mask; strokes in other modes are skipped.
                if (brushPath.drawMode == 1) {
                    drawPaint.strokeWidth = brushPath.size * brushPath.viewScale * scaleX
                    // The stroke is mapped onto the bitmap in a path of its own: the record's path (the
                    // one the canvas shows) stays as drawn for the next save.
                    val imagePath = Path(brushPath.lineImagePath)
                    imagePath.transform(matrix)
                    canvas.drawPath(imagePath, drawPaint)
                }
            }
            val imageScale = MathUtils.fitScale(
                settings.scaleX / imageBitmap.width,
                settings.scaleY / imageBitmap.height
            )
            val cropRegion = settings.region
            // When the crop region spans the whole canvas, the image is stretched into a rectangle
            // from the origin; otherwise it is placed through an intermediate bitmap.
            if (cropRegion.width() == settings.canvasWidth && cropRegion.height() == settings.canvasHeight) {
                val destWidth = imageScale * scaleX * imageBitmap.width * wRatio
                val destHeight = imageScale * scaleY * imageBitmap.height * hRatio
                val destRect = RectF(0.0f, 0.0f, destWidth, destHeight)
                if (!imageBitmap.isRecycled) {
                    canvas.drawBitmap(imageBitmap, null, destRect, imagePaint)
                }
            } else if (!imageBitmap.isRecycled) {
                val imageMatrix = Matrix()
                val maxScale: Float = MathUtils.fitScale(
                    1.0f * bitmap.width / imageBitmap.width,
                    1.0f * bitmap.height / imageBitmap.height
                )
                // The scale is divided by scaleX and scaleY because the result is drawn again
                // through matrix, which multiplies them back and leaves maxScale overall.
                imageMatrix.setScale(maxScale / scaleX, maxScale / scaleY)
                val offsetBitmap = bitmap.copy(bitmap.config!!, true)
                val offsetCanvas = Canvas(offsetBitmap)
                // On the copy, SRC_IN keeps the image only where the bitmap already has alpha.
                offsetCanvas.drawBitmap(imageBitmap, imageMatrix, imagePaint)
                canvas.drawBitmap(offsetBitmap, matrix, imagePaint)
                if (imageBitmap !== bitmap) {
                    imageBitmap.recycle()
                }
                // The intermediate now takes the image's place, so the check after restoreToCount
                // recycles it.
                imageBitmap = offsetBitmap
            }
            canvas.restoreToCount(saveCount)
            if (imageBitmap != null && imageBitmap !== bitmap && !imageBitmap.isRecycled) {
                 imageBitmap.recycle()
            }
        }
    }
}
