package spline

import com.fenvaro.media.matrix.proc.base.CurvePoint

/**
 * The control points of one tone curve, in normalized view coordinates (x 0..1 left to right,
 * y 0..1 top to bottom). A reset curve is the identity: from the bottom-left to the top-right.
 */
class CurveChannel(@JvmField val kind: Int) {

    @JvmField
    val points: ArrayList<CurvePoint> = ArrayList()

    init {
        reset()
    }

    fun reset() {
        points.clear()
        points.add(CurvePoint(0f, 1f))
        points.add(CurvePoint(1f, 0f))
    }

    fun isIdentity(): Boolean {
        if (points.size != 2) {
            return false
        }
        val first = points[0]
        val last = points[1]
        return first.curveX == 0f && first.curveY == 1f && last.curveX == 1f && last.curveY == 0f
    }

    companion object {
        /** Second derivatives of the natural cubic spline through the points (sorted by x). */
        @JvmStatic
        fun computeSecondDerivatives(points: Array<CurvePoint>): DoubleArray {
            val n = points.size
            val result = DoubleArray(n)
            if (n < 3) {
                return result
            }
            // Tridiagonal system solved by forward elimination and back substitution; the ends
            // keep a second derivative of 0.
            val u = DoubleArray(n)
            for (i in 1 until n - 1) {
                val xPrev = points[i - 1].curveX.toDouble()
                val x = points[i].curveX.toDouble()
                val xNext = points[i + 1].curveX.toDouble()
                val yPrev = points[i - 1].curveY.toDouble()
                val y = points[i].curveY.toDouble()
                val yNext = points[i + 1].curveY.toDouble()
                val sig = if (xNext - xPrev == 0.0) 0.5 else (x - xPrev) / (xNext - xPrev)
                val p = sig * result[i - 1] + 2.0
                result[i] = (sig - 1.0) / p
                val slopeNext = if (xNext - x == 0.0) 0.0 else (yNext - y) / (xNext - x)
                val slopePrev = if (x - xPrev == 0.0) 0.0 else (y - yPrev) / (x - xPrev)
                val span = xNext - xPrev
                u[i] = if (span == 0.0) 0.0 else (6.0 * (slopeNext - slopePrev) / span - sig * u[i - 1]) / p
            }
            result[n - 1] = 0.0
            for (k in n - 2 downTo 0) {
                result[k] = result[k] * result[k + 1] + u[k]
            }
            return result
        }
    }
}
