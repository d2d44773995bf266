/*
 * Holds four tone curves (combined RGB, then red, green and blue) in normalized coordinates. It
 * draws them onto a canvas and converts them into 256-entry lookup tables for the curves view.
 * init resets every curve. applyCurves builds tables and pushes them to the view, while drawCurve
 * scales one curve by viewWidth and viewHeight, which must be set first, and traces it with the
 * shared path, paint and matrix. Drawing and table building evaluate the same cubic spline from
 * the second derivatives of the points.
 */
package com.fenvaro.media.matrix.proc.base

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import androidx.media3.transformer.W_2
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView
import spline.CurveChannel

class CurveEditor(
    val options: CurveOptions,
    val view: W_2,
) {

    /**
     * Indexed by CurveChannelType ordinal, in the same order as CHANNELS, so index 0 is the
     * combined RGB curve.
     */
    var curves: Array<CurveChannel> = Array(4) { CurveChannel(1) }
    var activeChannel = CurveChannelType.RGB

    /**
     * Reused by every drawCurve call; the matrix is applied to the finished path just before it is
     * drawn.
     */
    val matrix = Matrix()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val path = Path()

    var viewWidth = 0
    var viewHeight = 0
    var margin = 0
    var showGuides = false

    var activeIndex = -1

    var frameHandle = 0L
    var dirty = false

    /** True while the curves panel's compare (preview) button is held. */
    @JvmField
    var isTouching = false

    init {
        rebuildCurves()
    }

    /**
     * When all four curves are identity the view receives nothing. When the RGB curve is edited,
     * the view first gets that table on all three channels, then again with per-channel overrides.
     */
    fun applyCurves() {
        val curvesView = view.b as EditorCurvesView

        // The combined RGB curve is applied to all three channels
        var rgb: IntArray? = null
        if (!curves[CurveChannelType.RGB.ordinal].isIdentity()) {
            rgb = IntArray(256)
            buildLookupTable(rgb, curves[CurveChannelType.RGB.ordinal])
            curvesView.setLookupTables(rgb, rgb, rgb)
        }

        // An identity channel reuses the combined RGB table, or is passed as null when that is
        // the identity too, rather than as a straight-line table.
        val red = if (curves[CurveChannelType.RED.ordinal].isIdentity()) {
            rgb
        } else {
            IntArray(256).also { lut ->
                buildLookupTable(lut, curves[CurveChannelType.RED.ordinal])
            }
        }
        val green = if (curves[CurveChannelType.GREEN.ordinal].isIdentity()) {
            rgb
        } else {
            IntArray(256).also { lut ->
                buildLookupTable(lut, curves[CurveChannelType.GREEN.ordinal])
            }
        }
        val blue = if (curves[CurveChannelType.BLUE.ordinal].isIdentity()) {
            rgb
        } else {
            IntArray(256).also { lut ->
                buildLookupTable(lut, curves[CurveChannelType.BLUE.ordinal])
            }
        }

        // For example, with only red edited this sends (redTable, null, null); with only RGB
        // edited it sends the RGB table three times.
        if (red != null || green != null || blue != null) {
            curvesView.setLookupTables(red, green, blue)
        }
    }

    /**
     * Returns the curve's points scaled to view pixels, as they were before the matrix transform.
     */
    fun drawCurve(canvas: Canvas, channelType: CurveChannelType, channelIndex: Int): Array<CurvePoint> {
        val w = viewWidth
        val h = viewHeight

        paint.color = when (channelType) {
            CurveChannelType.RED -> options.redColor
            CurveChannelType.GREEN -> options.greenColor
            CurveChannelType.BLUE -> options.blueColor
            else -> options.rgbColor
        }

        paint.strokeWidth = 6f
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND

        val curve = curves[channelIndex]
        path.reset()

        val values = Array(curve.points.size) { i ->
            curve.points[i].let {
                CurvePoint(it.curveX * w, it.curveY * h)
            }
        }

        val derivatives = CurveChannel.computeSecondDerivatives(values)

        // Starting at x = 0 at the first point's height makes the curve run flat from the left
        // edge.
        path.moveTo(0f, values[0].curveY)

        val maxIndex = values.size - 1

        for (i in 0 until maxIndex) {
            val px = values[i].curveX.toDouble()
            val py = values[i].curveY.toDouble()

            val nx = values[i + 1].curveX.toDouble()
            val ny = values[i + 1].curveY.toDouble()

            // Sample the cubic spline segment every 20 px, clamped to the view height
            var x = px
            while (x < nx) {
                val t = (x - px) / (nx - px)
                val tp = 1 - t

                // This is the linear blend of the two endpoints plus a spline correction scaled by
                // width squared over 6. At t = 0 it equals py. For a segment from 0 to 100 px,
                // samples land at 0, 20, 40, 60 and 80; the end is drawn by the next segment or
                // the final lineTo.
                var y = ((tp * tp * tp - tp) * derivatives[i] + (t * t * t - t) * derivatives[i + 1]) *
                        ((nx - px) * (nx - px) / 6) + (tp * py + t * ny)
                if (y > h) {
                    y = h.toDouble()
                }
                if (y < 0) {
                    y = 0.0
                }

                path.lineTo(x.toFloat(), y.toFloat())
                x += 20
            }
        }

        path.lineTo(values[maxIndex].curveX, values[maxIndex].curveY)
        // This replaces the vertex just added, so the path ends at the right edge at the last
        // point's height instead of at the last point's x.
        path.setLastPoint(w.toFloat(), values[maxIndex].curveY)

        path.transform(matrix)
        canvas.drawPath(path, paint)
        return values
    }

    fun rebuildCurves() {
        for (i in 0 until 4) {
            curves[i].reset()
        }
    }

    companion object {

        val CHANNELS = arrayOf(
            CurveChannelType.RGB,
            CurveChannelType.RED,
            CurveChannelType.GREEN,
            CurveChannelType.BLUE,
        )

        /**
         * Fills lut in place, and lut needs at least 256 entries. Each entry is 255 times (1 - y),
         * with y clamped to [0, 1] and truncated, so a curveY of 0.25 gives 191.
         */
        fun buildLookupTable(lut: IntArray, curve: CurveChannel) {
            val channelLUT = FloatArray(256)
            val values = Array(curve.points.size) { i ->
                curve.points.get(i).let {
                    CurvePoint(it.curveX, it.curveY)
                }
            }

            val derivatives = CurveChannel.computeSecondDerivatives(values)

            val fromX = 0
            val toX = 256

            val firstP = 0
            val lastP = values.size - 1

            // For example, a first point at x = 0.1 gives 25, so entries 0 to 24 copy the first
            // point's value; exact ends at 0 and 1 skip the multiply.
            val firstX = if (values[firstP].curveX == 0f) 0 else (values[firstP].curveX * (toX - fromX).toFloat()).toDouble().toInt()
            val lastX = if (values[lastP].curveX == 1f) 256 else (values[lastP].curveX * (toX - fromX).toFloat()).toDouble().toInt()

            for (x in fromX until firstX) {
                channelLUT[x] = 1f - values[0].curveY
            }
            for (x in lastX until 256) {
                channelLUT[x] = 1f - values[values.size - 1].curveY
            }

            // Interpolate the entries of the tone curve between the points using a cubic spline.
            var x0 = firstX
            // Each index is mapped to x0 / 256 and evaluated on the spline.
            while (x0 < lastX) {
                val x = x0 / 256.0

                // First find the interval that contains this value
                var pIndex = 0
                // The scan keeps the last matching interval, so an x on a shared point goes to the
                // later segment. With points at 0, 0.5 and 1, x = 0.5 gives pIndex 1; if nothing
                // matches, pIndex stays 0.
                for (i in 0 until lastP) {
                    if ((x >= values[i].curveX) && (x <= values[i + 1].curveX)) {
                        pIndex = i
                    }
                }

                val leftTone: CurvePoint = values[pIndex]
                val rightTone: CurvePoint = values[pIndex + 1]

                // Compute the tone output value using a cubic spline interpolation
                if (x <= rightTone.curveX) {
                    val x1 = leftTone.curveX.toDouble()
                    val y1 = leftTone.curveY.toDouble()
                    val x2 = rightTone.curveX.toDouble()
                    val y2 = rightTone.curveY.toDouble()
                    val t = (x - x1) / (x2 - x1)
                    val tp = 1 - t

                    val h00 = t * t * t - t
                    val h01 = tp * tp * tp - tp
                    val h10 = x2 - x1
                    val h11 = tp * y1 + t * y2

                    var y = (h00 * derivatives[pIndex + 1]
                            + h01 * derivatives[pIndex]) * (h10 * h10 / 6) + h11
                    if (y > 1.0) {
                        y = 1.0
                    }
                    if (y < 0) {
                        y = 0.0
                    }
                    // Stored inverted, so a curveY of 0 becomes the top value.
                    channelLUT[x0] = (1f - y).toFloat()
                } else {
                    // After the last point, there's no curve to interpolate just copy the last point forward.
                    channelLUT[x0] = 1f - rightTone.curveY
                }

                x0++
            }

            for (i in 0 until 256) {
                // Truncates toward zero, so 0.999 becomes 254.
                lut[i] = (channelLUT[i] * 255f).toInt()
            }
        }
    }
}
