package com.google.android.gms.internal.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.fenvaro.camera.makeup.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * Four slots b..e used by kind: the view binding of a makeup option row (b root, c image, d label,
 * e the selection-mask stub, from [r]) or the brush smoother's four stroke points (kind 5).
 */
class Zc_2(@JvmField val a: Int) {
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null

    /** Brush smoother (kind 5): moves the curve on to end halfway towards [point]. */
    fun a(point: stroke.StrokePoint) {
        val source = e as stroke.StrokePoint
        val control = b as stroke.StrokePoint
        val destination = c as stroke.StrokePoint
        val next = d as stroke.StrokePoint
        source.set(destination.x, destination.y, destination.width)
        control.set(next.x, next.y, next.width)
        destination.set(k(next.x, point.x), k(next.y, point.y), k(next.width, point.width))
        next.set(point.x, point.y, point.width)
    }

    /** Brush smoother (kind 5): the point at [t] (0..1) of the quadratic curve e, b, c. */
    fun m(t: Double): stroke.StrokePoint {
        val source = e as stroke.StrokePoint
        val control = b as stroke.StrokePoint
        val destination = c as stroke.StrokePoint
        val u = 1.0 - t
        val result = stroke.StrokePoint()
        result.x = (u * u * source.x + 2.0 * t * u * control.x + t * t * destination.x).toFloat()
        result.y = (u * u * source.y + 2.0 * t * u * control.y + t * t * destination.y).toFloat()
        result.width = (u * u * source.width + 2.0 * t * u * control.width + t * t * destination.width).toFloat()
        return result
    }

    companion object {
        /** Inflates a makeup option row into parent's layout params, not attached. */
        @JvmStatic
        fun r(inflater: LayoutInflater, parent: ViewGroup?): Zc_2 {
            val view = inflater.inflate(R.layout.makeup_option_item, parent, false)
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val image = ViewBindings.findChildViewById<View>(view, R.id.makeup_option_image) as ShapeableImageView?
                ?: missing(R.id.makeup_option_image)
            val label = ViewBindings.findChildViewById<View>(view, R.id.makeup_option_label) as AppCompatTextView?
                ?: missing(R.id.makeup_option_label)
            val mask = ViewBindings.findChildViewById<View>(view, R.id.makeup_option_mask) as ViewStub?
                ?: missing(R.id.makeup_option_mask)
            return Zc_2(0).also {
                it.b = view as ConstraintLayout
                it.c = image
                it.d = label
                it.e = mask
            }
        }

        /** The midpoint of a and b. */
        @JvmStatic
        fun k(a: Float, b: Float): Float = (a + b) / 2.0F
    }
}
