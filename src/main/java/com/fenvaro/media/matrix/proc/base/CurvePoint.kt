/*
 * Orders points by curveX only, so points with equal x compare as equal whatever their y.
 */
package com.fenvaro.media.matrix.proc.base

class CurvePoint(var curveX: Float, var curveY: Float) : Comparable<CurvePoint> {

    override fun compareTo(other: CurvePoint): Int {
        return when {
            other.curveX < curveX -> 1
            other.curveX > curveX -> -1
            else -> 0
        }
    }
}
