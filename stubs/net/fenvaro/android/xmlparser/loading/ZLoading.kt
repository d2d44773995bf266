// Stand-in for the loading-animation classes of the maker's promotion library
// (net.fenvaro.android.xmlparser, absent from the repo and not to be had): a builder with a colour
// and a drawable that spins two arcs while started.
package net.fenvaro.android.xmlparser.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

/**
 * ZLoadingDrawable runs a one-second, linear, endlessly repeating animator and redraws on each
 * tick. Each frame insets the bounds by the stroke width and hands the current fraction to the
 * builder. DoubleCircleBuilder draws two opposite 90° arcs that make one full turn per cycle.
 */
abstract class ZLoadingBuilder(val context: Context) {
    var color: Int = 0xFF000000.toInt()
        private set

    fun setColor(color: Int): ZLoadingBuilder {
        this.color = color
        return this
    }

    /** Draws the frame at the given fraction (0..1) of the cycle. */
    abstract fun draw(canvas: Canvas, bounds: RectF, paint: Paint, fraction: Float)
}

class DoubleCircleBuilder(context: Context) : ZLoadingBuilder(context) {
    override fun draw(canvas: Canvas, bounds: RectF, paint: Paint, fraction: Float) {
        val angle = 360f * fraction
        canvas.drawArc(bounds, angle, 90f, false, paint)
        canvas.drawArc(bounds, angle + 180f, 90f, false, paint)
    }
}

class ZLoadingDrawable(private val builder: ZLoadingBuilder) : Drawable(), Animatable {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f * builder.context.resources.displayMetrics.density
    }
    private val rect = RectF()
    private var fraction = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            fraction = it.animatedValue as Float
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        val inset = paint.strokeWidth
        rect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset)
        paint.color = builder.color
        builder.draw(canvas, rect, paint, fraction)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        if (!animator.isStarted) animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning
}
