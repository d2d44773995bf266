/*
 * Draws a round colour swatch over the image view's own content: a thin translucent-white border
 * ring, a filled disc in the chosen colour and, when selected, a white ring at one third of the
 * width. The init block builds three Paints from widths converted from dp. setBackgroundColor and
 * setSelect change the state and call invalidate, so draw repaints with it.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.lib.photos.editor.R
import model.GradientItem
import util.ranges.CollectionUtils

class CircleColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    AppCompatImageView(context, attrs) {

    private val backgroundPaint = Paint()
    private val selectPaint = Paint()
    private val borderPaint = Paint()
    /**
     * Starts at 0, so the fill is fully transparent until setBackgroundColor is called.
     */
    private var backgroundColor = 0
    private var selected = false
    /**
     * Holds half the selection stroke width in pixels, set in init. draw subtracts it to place the
     * border-coloured ring just inside the selection ring.
     */
    private var ringRadius = 2f
    private var borderWidth = 1f

    init {
        backgroundPaint.color = backgroundColor
        backgroundPaint.isAntiAlias = true
        backgroundPaint.strokeCap = Paint.Cap.ROUND
        backgroundPaint.strokeWidth = 1f
        backgroundPaint.style = Paint.Style.FILL

        val borderColor = context.getColor(R.color.c_rgb_white_a20)
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        val selectColor = -1
        val selectWidth = CollectionUtils.dpToPx(context, 4f).toFloat()
        // The 1f default is read as dp and replaced by its pixel value, so borderWidth is in
        // pixels from here on.
        borderWidth =
            CollectionUtils.dpToPx(context, borderWidth).toFloat()
        borderPaint.color = borderColor
        borderPaint.isAntiAlias = true
        borderPaint.strokeCap = Paint.Cap.ROUND
        borderPaint.strokeWidth = borderWidth
        borderPaint.style = Paint.Style.STROKE
        val selectPaint = selectPaint
        selectPaint.color = selectColor
        selectPaint.isAntiAlias = true
        selectPaint.strokeCap = Paint.Cap.ROUND
        selectPaint.strokeWidth = selectWidth
        selectPaint.style = Paint.Style.STROKE

        ringRadius = selectWidth / 2f
    }

    override fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
        backgroundPaint.color = this.backgroundColor
        this.invalidate()
    }

    fun setSelect(isSelected: Boolean) {
        this.selected = isSelected
        this.invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val cX = width / 2f
        val cY = height / 2f
        val r = width / 2f
        // The stroke is centred on its radius, so its outer edge lands on the view edge. For
        // example, width 100 and borderWidth 3 give a radius of 48.5, and the stroke spans 47 to
        // 50.
        canvas.drawCircle(cX, cY, (r - this.borderWidth / 2f), this.borderPaint)
        // The fill radius, width/2 minus borderWidth/4, reaches past the border ring's centre
        // line. The disc therefore covers all but the outer quarter of that stroke.
        canvas.drawCircle(
            cX,
            cY,
            (width / 2f - this.borderWidth / 4),
            this.backgroundPaint
        )
        if (this.selected) {
            // For example, width 100 and a 12 px selection stroke (ringRadius 6) put the white
            // ring's centre at 33.3 and this border-coloured ring at 27.3, on the white ring's
            // inner edge.
            canvas.drawCircle(cX, cY, width / 3f - ringRadius, this.borderPaint)
            canvas.drawCircle(cX, cY, width / 3f, this.selectPaint)
        }
    }

    fun setIconDrawable(imageId: Int) {}

    fun setIconBitmap(bitmap: Bitmap?) {}

    fun setGradientItem(gradientItem: GradientItem) {
        throw NullPointerException()
    }

}
