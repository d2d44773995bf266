/*
 * Builds a bottom popup from a saturation/brightness square above a hue strip, and both views read
 * and write the one palette object. A touch on either view stores its position in palette and
 * redraws that view. It then calls notifyPicked, which turns the palette into a colour through
 * currentColor and hands both to listener.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import color.ColorPalette
import host.EditorTheme

/**
 * The editor panels' free colour picker: a saturation/brightness square over a hue strip, shown
 * at the bottom of the screen. Each change tells [listener] the colour and the picked point
 * ([palette]), so the picker can be reopened at the same spot.
 */
class ColorPickerPopup(activity: Activity?, initial: ColorPalette?, theme: EditorTheme) : PopupWindow(activity) {
    /** Told every picked colour. */
    fun interface OnColorPickedListener {
        fun onColorPicked(color: Int, palette: ColorPalette)
    }

    @JvmField var listener: OnColorPickedListener? = null
    /**
     * With no initial palette, the default gives moveX 1, moveY 0 and hue 0, which currentColor
     * turns into red at full saturation and brightness.
     */
    @JvmField val palette: ColorPalette = initial ?: ColorPalette(1f, 0f, 0f)
    /** The window's content; also the anchor the callers show the popup on. */
    @JvmField val rootView: View
    @JvmField val parentView: View

    init {
        val context: Context = activity!!
        val density = context.resources.displayMetrics.density
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(if (theme == EditorTheme.DEFAULT) Color.BLACK else Color.WHITE)
        val padding = (16 * density).toInt()
        content.setPadding(padding, padding, padding, padding)
        val square = SaturationValueView(context)
        val strip = HueView(context)
        // Sizes are density-independent: on a density-2 screen the square is 400 px tall, the
        // strip 64 px, and the padding 32 px.
        content.addView(square, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (200 * density).toInt()))
        content.addView(strip, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (32 * density).toInt()).apply {
            topMargin = padding
        })
        contentView = content
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // rootView and parentView both end up as the activity window's decor view, not the popup's
        // own content.
        rootView = activity.window.decorView
        parentView = rootView
        square.onPick = { notifyPicked() }
        // The square's gradient is built from the hue, so the square is redrawn before the
        // listener hears the new colour.
        strip.onPick = {
            square.invalidate()
            notifyPicked()
        }
    }

    /** The colour of the picked point: moveX is saturation and moveY darkness, both 0..1. */
    fun currentColor(): Int =
        Color.HSVToColor(floatArrayOf(palette.hue, palette.moveX.coerceIn(0f, 1f), 1f - palette.moveY.coerceIn(0f, 1f)))

    private fun notifyPicked() {
        listener?.onColorPicked(currentColor(), palette)
    }

    /**
     * Places the popup at the bottom edge of the window that holds anchor, with no offset.
     */
    fun show(anchor: View) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    private inner class SaturationValueView(context: Context) : View(context) {
        var onPick: (() -> Unit)? = null
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val marker = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 4f
            color = Color.WHITE
        }

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            val hueColor = Color.HSVToColor(floatArrayOf(palette.hue, 1f, 1f))
            // Across the width the colour runs from white to the pure hue, and down the height
            // from white to black. Multiplying the two makes the top-left white, the top-right the
            // pure hue and the bottom edge black.
            val saturation = LinearGradient(0f, 0f, w, 0f, Color.WHITE, hueColor, Shader.TileMode.CLAMP)
            val value = LinearGradient(0f, 0f, 0f, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP)
            paint.shader = ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY)
            canvas.drawRect(0f, 0f, w, h, paint)
            // The 12 px ring is placed at the stored fractions of the current size, so it stays on
            // the picked point after a resize.
            canvas.drawCircle(palette.moveX * w, palette.moveY * h, 12f, marker)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Before layout the size is zero and dividing by it gives no usable fraction, so the
            // touch is left unhandled.
            if (width == 0 || height == 0) return false
            // Drags past the edges are clamped, so a touch at x -20 stores moveX 0. Returning true
            // keeps the rest of the drag's events coming here.
            palette.moveX = (event.x / width).coerceIn(0f, 1f)
            palette.moveY = (event.y / height).coerceIn(0f, 1f)
            invalidate()
            onPick?.invoke()
            return true
        }
    }

    private inner class HueView(context: Context) : View(context) {
        var onPick: (() -> Unit)? = null
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val marker = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 4f
            color = Color.WHITE
        }

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            // Seven stops at hue 0, 60, …, 360 are spread evenly, so both ends of the strip show
            // red.
            val colors = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
            paint.shader = LinearGradient(0f, 0f, w, 0f, colors, null, Shader.TileMode.CLAMP)
            canvas.drawRect(0f, 0f, w, height.toFloat(), paint)
            val x = palette.hue / 360f * w
            canvas.drawRect(x - 4f, 0f, x + 4f, height.toFloat(), marker)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (width == 0) return false
            // Hue is the touch fraction times 360: a touch at x 150 on a 300 px strip gives hue
            // 180.
            palette.hue = (event.x / width).coerceIn(0f, 1f) * 360f
            invalidate()
            onPick?.invoke()
            return true
        }
    }
}
