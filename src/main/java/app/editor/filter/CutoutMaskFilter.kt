/*
 * Loads an overlay image through Glide at the record's override size and draws it onto a bitmap.
 * It is placed by destRect scaled from the source size and shifted by offset, rotated about its
 * centre, and blended with the chosen xfermode and alpha. When the record holds brush paths, a
 * second pass uses a copy of the bitmap taken before the overlay: mode 1 strokes bring those
 * pixels back, and mode 0 strokes drawn after them remove what they restored. The loaded image is
 * copied, so only that copy is recycled at the end.
 */
package app.editor.filter

import request.GlideRequest

import filters.BaseFilter

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode

import app.edit.EditRecord

import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.imageprocs.ProcessingService

class CutoutMaskFilter(service: ProcessingService) : BaseFilter() {
    /**
     * The array is indexed by blendMode, so blendMode must lie in 0..6; the null at index 0 leaves
     * the paint's default source-over blending.
     */
    val xfermodes: Array<Xfermode?> = arrayOf(
        null,
        PorterDuffXfermode(PorterDuff.Mode.SCREEN),
        PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
        PorterDuffXfermode(PorterDuff.Mode.DARKEN),
        PorterDuffXfermode(PorterDuff.Mode.OVERLAY),
        PorterDuffXfermode(PorterDuff.Mode.ADD),
        PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    )
    var requestOptions: GlideRequest? = null

    fun applyMask(bitmap: Bitmap?, stepItems: EditRecord, previewGlideReqBuilder: RequestBuilder<Bitmap>) {
        stepItems.transform?.let { transformParams ->
            if (transformParams.imageSource != null) {
                requestOptions = GlideRequest.create()
                    .override(transformParams.overrideWidth.toInt(), transformParams.overrideHeight.toInt()) as GlideRequest
                // submit() starts the load and returns a future; the get() below blocks the
                // calling thread until the image arrives.
                val maskFuture = previewGlideReqBuilder.load(transformParams.imageSource).apply(requestOptions!!).submit()
                val paint: Paint = Paint(1).apply {
                    xfermode = xfermodes[transformParams.blendMode]
                    isAntiAlias = true
                    alpha = transformParams.alpha
                }
                // The copy is what gets recycled at the end, which leaves the bitmap Glide handed
                // out untouched; a null config falls back to ARGB_8888.
                val maskBitmap = maskFuture.get().let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
                bitmap?.let { targetBitmap ->
                    val copy: Bitmap? = targetBitmap.copy(targetBitmap.config!!, true)
                    val canvas: Canvas = Canvas(targetBitmap)
                    val width = targetBitmap.width
                    val height = targetBitmap.height
                    // For example, a 2000×1500 source over a 1000×750 bitmap gives 0.5, and with
                    // offset (10, 20), destRect (100, 100, 500, 300) maps to (60, 70, 260, 170).
                    val scaleX: Float = width.toFloat() / transformParams.sourceWidth.toFloat()
                    val scaleY: Float = height.toFloat() / transformParams.sourceHeight.toFloat()
                    val offset: RectF = transformParams.offset
                    val left = offset.left
                    val top = offset.top
                    val matrix: Matrix = Matrix()
                    matrix.postScale(scaleX, scaleY)
                    matrix.postTranslate(left, top)
                    val rectF: RectF = RectF()
                    matrix.mapRect(rectF, transformParams.destRect)
                    canvas.rotate(transformParams.rotation, rectF.centerX(), rectF.centerY())
                    if (!maskBitmap.isRecycled) {
                        canvas.drawBitmap(maskBitmap, null, rectF, paint)
                    }
                    // The rotation is undone so the brush strokes below are drawn unrotated.
                    canvas.rotate(-transformParams.rotation, rectF.centerX(), rectF.centerY())
                    if (transformParams.brushPaths.size > 0) {
                        // The strokes are in the edited picture's pixels, as the placement is (its source size):
                        // mapped onto this bitmap, as BrushRenderFilter maps its strokes.
                        val strokeScale = scaleX
                        val strokeMatrix = Matrix().apply { setScale(strokeScale, strokeScale) }
                        val maskPaint: Paint = Paint(1).apply {
                            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                            isAntiAlias = true
                        }
                        val strokePaint: Paint = Paint().apply {
                            style = Paint.Style.STROKE
                            isAntiAlias = true
                            isDither = true
                            strokeJoin = Paint.Join.ROUND
                            // Only the alpha of these strokes matters, because the later SRC_IN
                            // draw replaces their colour with the copy's pixels.
                            color = Color.RED
                            strokeCap = Paint.Cap.ROUND
                        }
                        val clearPaint: Paint = Paint(1).apply {
                            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                            isAntiAlias = true
                            isDither = true
                            style = Paint.Style.STROKE
                            strokeJoin = Paint.Join.ROUND
                        }
                        val saveLayer = canvas.saveLayer(
                            RectF(
                                0.0f,
                                0.0f,
                                copy!!.width.toFloat(),
                                copy.height.toFloat()
                            ), null
                        )
                        for (path in transformParams.brushPaths) {
                            clearPaint.maskFilter = BlurMaskFilter(path.gradientWidth * strokeScale, BlurMaskFilter.Blur.NORMAL)
                            clearPaint.strokeWidth = path.size * strokeScale
                            if (path.drawMode == 0) {
                                canvas.drawPath(Path(path.linePath).apply { transform(strokeMatrix) }, clearPaint)
                            }
                        }
                        // Strokes are replayed in order in this inner layer, so a mode 0 stroke
                        // clears what earlier mode 1 strokes painted, and a later mode 1 stroke
                        // paints it again.
                        val brushLayer = canvas.saveLayer(
                            RectF(
                                0.0f,
                                0.0f,
                                copy.width.toFloat(),
                                copy.height.toFloat()
                            ), null
                        )
                        for (path in transformParams.brushPaths) {
                            if (path.drawMode == 1) {
                                strokePaint.style = Paint.Style.STROKE
                                strokePaint.maskFilter = BlurMaskFilter(path.gradientWidth * strokeScale, BlurMaskFilter.Blur.NORMAL)
                                strokePaint.strokeWidth = path.size * strokeScale
                                canvas.drawPath(Path(path.linePath).apply { transform(strokeMatrix) }, strokePaint)
                            } else if (path.drawMode == 0) {
                                clearPaint.maskFilter = BlurMaskFilter(path.gradientWidth * strokeScale, BlurMaskFilter.Blur.NORMAL)
                                clearPaint.strokeWidth = path.size * strokeScale
                                canvas.drawPath(Path(path.linePath).apply { transform(strokeMatrix) }, clearPaint)
                            }
                        }
                        // SRC_IN keeps the copy only where strokes left alpha in the inner layer.
                        canvas.drawBitmap(copy, Matrix(), maskPaint)
                        // The inner layer is restored first; restoring the outer one then draws
                        // the brought-back pixels over the overlay with source-over.
                        canvas.restoreToCount(brushLayer)
                        canvas.restoreToCount(saveLayer)
                    }
                    // This recycles only the filter's own copy of the loaded image.
                    if (!maskBitmap.isRecycled) {
                        maskBitmap.recycle()
                    }
                }
            }
        }
    }
}
