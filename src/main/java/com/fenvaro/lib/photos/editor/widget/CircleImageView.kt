/*
 * Paints a filled circle behind the view's own image, with an optional resource drawable on top.
 * When selected, it draws a theme-coloured ring inset by the stroke width and shrinks the disc
 * inside it; otherwise the disc spans the full width. setDrawableImage loads the drawable at its
 * intrinsic size and fixes its bounds, and each setter calls invalidate so onDraw repaints.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.lib.photos.editor.R
import util.ranges.CollectionUtils

class CircleImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private var drawable: Drawable? = null

    private var strokeWidth = 2f
    private val bounds = RectF()
    private var selected = false

    init {
        // The 2f default is read as dp and replaced by its pixel value, so strokeWidth is in
        // pixels from here on.
        strokeWidth = CollectionUtils.dpToPx(context, strokeWidth).toFloat()

        fillPaint.style = Paint.Style.FILL
        fillPaint.strokeWidth = 1f
        fillPaint.isAntiAlias = true

        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = context.getColor(R.color.c_rgb_theme)
        strokePaint.isAntiAlias = true
    }

    fun setCircleBackgroundColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    fun setSelectColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    fun setDrawableImage(resId: Int) {
        val temp = context.getDrawable(resId)
        drawable = temp
        // The bounds are anchored at the top-left at the drawable's intrinsic size. The drawable
        // is therefore drawn unscaled from the view's origin, not centred.
        bounds.set(0f, 0f, drawable!!.intrinsicWidth.toFloat(), drawable!!.intrinsicHeight.toFloat())
        drawable!!.setBounds(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
        invalidate()
    }

    fun setSelect(isSelected: Boolean) {
        selected = isSelected
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (selected) {
            // For example, width 100 and a 6 px stroke put the ring's centre at radius 44,
            // spanning 41 to 47. The disc shrinks to 50 - 21 = 29, which leaves a gap between
            // them.
            canvas.drawCircle(width / 2f, height / 2f, width / 2f - strokeWidth, strokePaint)
            canvas.drawCircle(width / 2f, height / 2f, width / 2f - strokeWidth * 7f / 2, fillPaint)
        } else {
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, fillPaint)
        }
        // The view's own image is drawn after the circles so it sits on top of them, and the extra
        // drawable is painted last of all.
        super.onDraw(canvas)
        drawable?.draw(canvas)
    }
}
