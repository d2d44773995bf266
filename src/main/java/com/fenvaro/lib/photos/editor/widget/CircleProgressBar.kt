/*
 * Draws both rings with the same width. Each setter stores its value and calls invalidate, so
 * onDraw picks up the change.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring progress: a full circle in the default colour with the progress arc over it in the paint colour. */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var max = 100
    private var progress = 0
    /**
     * 4 dp in pixels, shared by both paints.
     */
    private val strokeWidth = 4f * resources.displayMetrics.density
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressBar.strokeWidth
        color = 0x33000000
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressBar.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = 0xFF000000.toInt()
    }
    private val bounds = RectF()

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setPaintColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setDefaultColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        // Insets by half the stroke so the ring's outer edge stays inside the view; a view that is
        // not square gets an oval.
        bounds.set(half, half, width - half, height - half)
        canvas.drawArc(bounds, 0f, 360f, false, backgroundPaint)
        // The arc starts at the top (-90 degrees) and sweeps clockwise, so max 100 with progress
        // 25 sweeps 90 degrees, to the right-hand side. A max of 0 or less draws only the
        // background ring.
        if (max > 0) canvas.drawArc(bounds, -90f, 360f * progress / max, false, progressPaint)
    }
}
