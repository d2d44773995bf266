/*
 * Draws a bitmap using the edit state kept in its fields: a free angle, percentage corner offsets,
 * mirroring, a rotation value that only picks the mirror axis here, and a crop rectangle in view
 * units. transformBitmap drives the work. computeFitBounds sizes the output so the turned image
 * fits, computeMatrix builds the draw matrix for those bounds, and computeScaledCrop can turn the
 * crop into pixel bounds and shift the matrix onto it. All three write the shared matrix field, so
 * they must run in that order; calling computeFitBounds after computeMatrix throws away the built
 * matrix. The other methods set, reset or compare the state.
 */
package gallery.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import app.adapters.MathUtils
import filters.BaseFilter
import java.util.Objects

class ImageTransform(version: Int) : BaseFilter() {

    /**
     * Each computeMatrix call overwrites scale with the cover factor it applied.
     */
    var scale = 1.0f
    var angle = 0.0f
    var cropXPercent = 0
    var cropYPercent = 0
    var rotation = Rotation.ZERO
    var mirror = MirrorMode.NONE

    /**
     * view and crop start as the shared UNIT_RECT. setBounds and resetWithBounds replace them with
     * fresh copies.
     */
    var view = UNIT_RECT
    var crop = UNIT_RECT

    /**
     * matrix is scratch space shared by computeFitBounds and computeMatrix. resultMatrix copies
     * the last computeMatrix result, so it lacks the crop shift that computeScaledCrop adds
     * afterwards.
     */
    val matrix = Matrix()
    val resultMatrix = Matrix()
    var boundsBuffer = RectF()

    /**
     * Returns null for null input, and null when creating the output bitmap runs out of memory.
     */
    fun transformBitmap(bitmap: Bitmap?, apply: Boolean): Bitmap? {
        if (bitmap == null) return null
        var out: Bitmap? = null
        try {
            val w = bitmap.width
            val h = bitmap.height
            val fitBounds = computeFitBounds(w, h)
            val targetW = fitBounds.width().toInt()
            val targetH = fitBounds.height().toInt()
            val imgBounds = RectF(0f, 0f, targetW.toFloat(), targetH.toFloat())
            computeMatrix(RectF(0f, 0f, w.toFloat(), h.toFloat()), imgBounds)
            val m = matrix
            // With apply, the crop sets the output size and m is shifted to the crop's corner.
            // Without it, the whole fit bounds are used and m is drawn unshifted.
            val bounds = if (apply) computeScaledCrop(m, fitBounds) else fitBounds
            val outW = bounds.width().toInt()
            val outH = bounds.height().toInt()
            out = Bitmap.createBitmap(outW, outH, bitmap.config!!)
            Canvas(out).apply {
                Paint().apply {
                    isAntiAlias = true
                    isFilterBitmap = true
                    isDither = true
                }.also { drawBitmap(bitmap, m, it) }
            }
        } catch (e: OutOfMemoryError) {
            System.gc()
        }
        return out
    }

    /**
     * First measures the bounding box of canvasBounds turned by angle. Then it maps the image's
     * corners, rotates and scales the result about the image centre so it covers that box, mirrors
     * it, and moves its centre onto the box's centre.
     */
    fun computeMatrix(imageBounds: RectF, canvasBounds: RectF): Matrix {
        matrix.apply {
            reset()
            postRotate(angle, canvasBounds.centerX(), canvasBounds.centerY())
        }
        val rotated = RectF()
        matrix.mapRect(rotated, canvasBounds)

        val w = imageBounds.width().toInt()
        val h = imageBounds.height().toInt()
        // The offsets are whole-number percentages of the image size, truncated. For example, w
        // 1000 with cropXPercent 15 gives cropLeft 150, and -15 gives -150.
        val cropLeft = w * cropXPercent / 100
        val cropTop = h * cropYPercent / 100

        val cropRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        val src = floatArrayOf(
            cropRect.left, cropRect.top,
            cropRect.right, cropRect.top,
            cropRect.right, cropRect.bottom,
            cropRect.left, cropRect.bottom
        )

        // Destination corners, shifted by the percentage offsets
        val dst = when {
            // Each branch handles one sign combination of the two offsets, and corners run
            // clockwise from top-left as x,y pairs. With both offsets 0, the first branch gives
            // dst equal to src, so setPolyToPoly yields the identity.
            cropTop >= 0 && cropLeft >= 0 ->
                FloatArray(8).also {
                    it[0] = 0f;              it[1] = 0f
                    it[2] = (w + cropLeft).toFloat();  it[3] = (0 - cropLeft).toFloat()
                    it[4] = (w + cropTop + cropLeft).toFloat();  it[5] = (h + cropTop + cropLeft).toFloat()
                    it[6] = (0 - cropTop).toFloat();  it[7] = (h + cropTop).toFloat()
                }
            cropTop >= 0 && cropLeft < 0 -> {
                FloatArray(8).also {
                    it[0] = 0f;              it[1] = cropLeft.toFloat()
                    it[2] = w.toFloat(); it[3] = 0f
                    it[4] = (w + cropTop).toFloat();  it[5] = (h + cropTop).toFloat()
                    it[6] = (0 - cropTop).toFloat();  it[7] = (h + cropTop - cropLeft).toFloat()
                }
            }
            cropTop < 0 && cropLeft >= 0 -> {
                floatArrayOf(
                    cropTop.toFloat(), 0f,
                    (w - cropTop + cropLeft).toFloat(), (0 - cropLeft).toFloat(),
                    (w + cropLeft).toFloat(), (h + cropLeft).toFloat(),
                    0f, h.toFloat()
                )
            }
            cropLeft < 0 && cropTop < 0 -> {
                floatArrayOf(
                    cropTop.toFloat(), cropLeft.toFloat(),
                    (w - cropTop).toFloat(), 0f,
                    w.toFloat(), h.toFloat(),
                    0f, (h - cropLeft).toFloat()
                )
            }
            else -> null
        }

        // setPolyToPoly replaces the earlier rotation, which was only used to measure rotated.
        dst?.let { matrix.setPolyToPoly(src, 0, it, 0, 4) }

        matrix.postRotate(angle, imageBounds.centerX(), imageBounds.centerY())

        // The cover factor is the larger ratio of the turned box to the image. With canvas and
        // image both 100x100 at 45 degrees, the box is about 141.4 wide, so scale is about 1.414.
        val scaleFactor = MathUtils.max(
            rotated.width() / imageBounds.width(),
            rotated.height() / imageBounds.height()
        )
        scale = scaleFactor
        matrix.postScale(scaleFactor, scaleFactor, imageBounds.centerX(), imageBounds.centerY())

        val cx = imageBounds.centerX()
        val cy = imageBounds.centerY()
        // A quarter turn swaps the horizontal and vertical mirror axes
        val effectiveMirror = when {
            mirror == MirrorMode.HORIZONTAL -> if (rotation.value() == 90 || rotation.value() == 270) MirrorMode.VERTICAL else MirrorMode.HORIZONTAL
            mirror == MirrorMode.VERTICAL -> if (rotation.value() == 90 || rotation.value() == 270) MirrorMode.HORIZONTAL else MirrorMode.VERTICAL
            else -> mirror
        }
        // BOTH applies both flips, which together equal a half turn about the centre.
        when (effectiveMirror) {
            MirrorMode.HORIZONTAL -> matrix.postScale(-1f, 1f, cx, cy)
            MirrorMode.VERTICAL -> matrix.postScale(1f, -1f, cx, cy)
            MirrorMode.BOTH -> {
                matrix.postScale(1f, -1f, cx, cy)
                matrix.postScale(-1f, 1f, cx, cy)
            }
            else -> {}
        }

        // The shift is zero when canvas and image share a centre.
        matrix.postTranslate(
            rotated.centerX() - imageBounds.centerX(),
            rotated.centerY() - imageBounds.centerY()
        )
        resultMatrix.set(matrix)
        return matrix
    }

    /**
     * Shrinks the w x h rect about its centre by the inverse cover factor of its turned box, and
     * returns that rect, not the turned box. For example, 100x100 at 45 degrees gives a factor of
     * about 0.707, so the bounds are about 70.7 square around 50,50. At angle 0 the factor is 1
     * and the full size comes back. Afterwards matrix holds only that scale.
     */
    fun computeFitBounds(w: Int, h: Int): RectF {
        matrix.apply {
            reset()
            val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
            setRotate(angle, rect.centerX(), rect.centerY())
            val rotated = RectF()
            mapRect(rotated, rect)
            reset()
            val factor = 1f / MathUtils.max(
                rotated.width() / rect.width(),
                rotated.height() / rect.height()
            )
            postScale(factor, factor, rect.centerX(), rect.centerY())
            mapRect(rotated, rect)
            return rotated
        }
    }

    /**
     * Changes m in place so the crop's top-left lands at the output origin. A second call on the
     * same matrix adds another shift, so it must run once per computeMatrix.
     */
    fun computeScaledCrop(m: Matrix, bounds: RectF): RectF {
        val result = RectF(crop)
        // Converts crop from view units, from the view's corner, to bitmap pixels. For example,
        // bounds 2000 wide over a view 1000 wide at x 50 gives s=2, so crop left 150 becomes 200.
        result.offset(-view.left, -view.top)
        // If view has zero width and height, s is not a finite number.
        val s = MathUtils.max(
            bounds.width() / view.width(),
            bounds.height() / view.height()
        )
        val scaleM = Matrix().apply { setScale(s, s) }
        scaleM.mapRect(result)
        m.postTranslate(-result.left, -result.top)
        return result
    }

    /**
     * RectF equality compares coordinates, so a crop equal to the view counts as unchanged. scale
     * is not part of the check.
     */
    fun hasChanges() = view != crop
            || rotation != Rotation.ZERO
            || angle != 0.0f
            || mirror != MirrorMode.NONE
            || cropXPercent != 0
            || cropYPercent != 0

    override fun toString(): String {
        mirror?.let { rotation.value(); Objects.toString(crop); it.value() }
        return ""
    }

    /** The image rectangle ([view]). */
    var imageBounds: RectF
        get() = view
        set(value) {
            // Stores the caller's RectF itself, so later changes to it also change view; setBounds
            // copies instead.
            view = value
        }

    /** The crop rectangle on the canvas ([crop]). */
    var canvasBounds: RectF
        get() = crop
        set(value) {
            crop = value
        }

    /** The output bitmap bounds ([boundsBuffer]). */
    var outBounds: RectF
        get() = boundsBuffer
        set(value) {
            boundsBuffer = value
        }

    /** Sets the mirror; null clears it. */
    fun applyMirror(mode: MirrorMode?) {
        mirror = mode ?: MirrorMode.NONE
    }

    /**
     * A null argument throws at !!. Each rect is copied, so the caller's rects stay separate from
     * view and crop.
     */
    fun setBounds(imgBounds: RectF?, cropBounds: RectF?) {
        view = RectF(imgBounds!!.left, imgBounds.top, imgBounds.right, imgBounds.bottom)
        crop = RectF(cropBounds!!.left, cropBounds.top, cropBounds.right, cropBounds.bottom)
    }

    /**
     * Takes crop first, the reverse of setBounds. Every edit field returns to its default, but
     * boundsBuffer is left as it was.
     */
    fun resetWithBounds(cropBounds: RectF, imgBounds: RectF) {
        cropYPercent = 0
        cropXPercent = 0
        angle = 0.0f
        scale = 1.0f
        mirror = MirrorMode.NONE
        rotation = Rotation.ZERO
        view = RectF(imgBounds.left, imgBounds.top, imgBounds.right, imgBounds.bottom)
        crop = RectF(cropBounds.left, cropBounds.top, cropBounds.right, cropBounds.bottom)
    }

    companion object {
        /**
         * All instances share this one RectF while view or crop still point at it, so it has to be
         * replaced, never edited in place.
         */
        val UNIT_RECT = RectF(0f, 0f, 1f, 1f)
    }
}
