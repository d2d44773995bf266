/*
 * The width is split into POINT_COUNT equal cells with each dot at its cell's center. An ACTION_UP
 * is mapped to a cell with the same step, so drawing and hit testing agree.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A row of [POINT_COUNT] dots of growing size, one of them selected (a brush size picker). A tap
 * selects the nearest dot and tells the listener its position, 1 to [POINT_COUNT].
 */
class PointSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private var listener: PointSeekBarListener? = null
    private var selectPosition = 1
    private var selectColor = Color.WHITE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density

    fun setPointSeekBar(listener: PointSeekBarListener?) {
        this.listener = listener
    }

    fun setSelectPosition(position: Int) {
        // Out-of-range positions are clamped, so 0 becomes 1 and 9 becomes POINT_COUNT.
        selectPosition = position.coerceIn(1, POINT_COUNT)
        invalidate()
    }

    fun setSelectColor(color: Int) {
        selectColor = color
        invalidate()
    }

    private fun centerX(position: Int): Float {
        // For example, width 500 gives step 100, putting position 1 at x=50 and position 5 at
        // x=450.
        val step = width.toFloat() / POINT_COUNT
        return step * (position - 0.5f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        for (position in 1..POINT_COUNT) {
            // Radii grow by 1.5 dp per position, from 3.5 dp for position 1 to 9.5 dp for position
            // 5.
            val radius = (2f + position * 1.5f) * density
            paint.style = Paint.Style.FILL
            paint.color = if (position == selectPosition) selectColor else Color.GRAY
            canvas.drawCircle(centerX(position), cy, radius, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width == 0) return false
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val step = width.toFloat() / POINT_COUNT
            // For width 500, a tap at x=230 gives 2.3, truncated to 2, which is position 3. Taps
            // past either edge clamp to position 1 or 5.
            val position = (event.x / step).toInt().coerceIn(0, POINT_COUNT - 1) + 1
            // The listener hears only real changes, and setSelectPosition itself never notifies.
            if (position != selectPosition) {
                setSelectPosition(position)
                listener?.onSelectPosition(position)
            }
            performClick()
        }
        // Claiming every event while enabled keeps the gesture, so its ACTION_UP reaches this
        // view.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    companion object {
        const val POINT_COUNT = 5
    }
}
