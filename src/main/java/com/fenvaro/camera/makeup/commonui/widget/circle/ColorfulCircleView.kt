/*
 * Draws a filled circle split into one to four colored regions, using four colors and a fill type
 * that come from XML attributes or from setCircleFillColor. Every constructor stores a
 * CircleColors and then calls initPaints, which builds one fill paint per color; the setter later
 * recolors those paints and invalidates the view. onMeasure makes the view square, and onDraw
 * insets the circle by the largest padding and chooses its arcs by fill type.
 */
package com.fenvaro.camera.makeup.commonui.widget.circle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.fenvaro.camera.makeup.R
import circlefill.CircleColors
import circlefill.CircleFillType
import circlefill.RectOutlineProvider
import kotlin.math.max
import kotlin.math.min

class ColorfulCircleView : View {

    /**
     * This must be non-null before initPaints, onDraw or setCircleFillColor runs, because each of
     * them dereferences it with !!.
     */
    private var circleColors: CircleColors? = null
    private lateinit var bottomLeftPaint: Paint
    private lateinit var bottomRightPaint: Paint
    private lateinit var topLeftPaint: Paint
    private lateinit var topRightPaint: Paint
    private lateinit var circleBounds: RectF
    /**
     * The fallback side length in pixels for wrap_content sides, set in initPaints.
     */
    private var defaultSize: Int = 0

    constructor(context: Context) : super(context) {
        // No attributes to read, so start from the same defaults as the attribute path
        circleColors = CircleColors(0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, CircleFillType.SINGLE)
        initPaints()
    }

    /**
     * Delegates to the three-argument constructor, which has already built the paints, then builds
     * them once more from the same colors.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.ColorfulCircleView)
        // Defaults are fully transparent white
        val topRightColor = attributes.getColor(0, 0xFFFFFF)
        val topLeftColor =
            attributes.getColor(1, 0xFFFFFF)
        val bottomLeftColor =
            attributes.getColor(2, 0xFFFFFF)
        val bottomRightColor =
            attributes.getColor(3, 0xFFFFFF)
        // Attribute values outside 0 to 3 fall back to SINGLE.
        val fillType: CircleFillType =
            when (attributes.getInt(
                4,
                CircleFillType.SINGLE.value
            )) {
                0 -> CircleFillType.SINGLE
                1 -> CircleFillType.DOUBLE
                2 -> CircleFillType.TRIPLE
                3 -> CircleFillType.QUADRUPLE
                else -> CircleFillType.SINGLE
            }
        circleColors = CircleColors(
            topRightColor,
            topLeftColor,
            bottomLeftColor,
            bottomRightColor,
            fillType
        )
        // Recycled only after every attribute has been read, since the typed array cannot be used
        // once recycled.
        attributes.recycle()
        initPaints()
    }

    fun initPaints() {
        topRightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = circleColors!!.topRightColor
        }
        topLeftPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = circleColors!!.topLeftColor
        }
        bottomLeftPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = circleColors!!.bottomLeftColor
        }
        bottomRightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = circleColors!!.bottomRightColor
        }
        circleBounds = RectF()
        // Equals 80 dp in pixels; for example, a density of 2.75 gives 220.
        defaultSize = (80 * resources.displayMetrics.density).toInt()
    }

    fun getCircleFillColor(): CircleColors? {
        return circleColors
    }

    /**
     * A null argument is stored and then throws at the !! before any paint changes.
     */
    fun setCircleFillColor(circleColors: CircleColors?) {
        this.circleColors = circleColors
        topRightPaint.color = circleColors!!.topRightColor
        topLeftPaint.color = circleColors.topLeftColor
        bottomLeftPaint.color = circleColors.bottomLeftColor
        bottomRightPaint.color = circleColors.bottomRightColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = measuredWidth
        val height = measuredHeight
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        // The largest of the four paddings is used as an equal inset on every side, which keeps
        // the bounds square when the view is square. For example, paddings 4, 8, 2 and 6 give 8.
        val contentMargin = max(
            max(paddingLeft.toDouble(), paddingTop.toDouble()),
            max(paddingRight.toDouble(), paddingBottom.toDouble())
        ).toInt()
        val right = width - contentMargin
        val bottom = height - contentMargin
        circleBounds[contentMargin.toFloat(), contentMargin.toFloat(), right.toFloat()] =
            bottom.toFloat()
        // The outline matches the circle's bounding square and is recreated on every draw.
        outlineProvider =
            RectOutlineProvider(contentMargin, contentMargin, right, bottom)
        // Arc angles start at three o'clock and run clockwise.
        when (circleColors!!.fillType) {
            CircleFillType.SINGLE -> {
                canvas.drawArc(circleBounds, 0f, 360f, true, topRightPaint)
            }

            CircleFillType.DOUBLE -> {
                // Angles 0 to 180 cover the lower half, and 180 to 360 cover the upper half.
                canvas.drawArc(circleBounds, 0f, 180f, true, topLeftPaint)
                canvas.drawArc(circleBounds, 180f, 180f, true, topRightPaint)
            }

            CircleFillType.TRIPLE -> {
                // The whole disc gets the top-left color first. The two chords with useCenter
                // false then cover the lower segment from 20 to 160 degrees and the upper segment
                // from 200 to 340 degrees, which leaves a middle band in the top-left color.
                canvas.drawArc(circleBounds, 0f, 360f, true, topLeftPaint)
                canvas.drawArc(circleBounds, 20f, 140f, false, bottomLeftPaint)
                canvas.drawArc(circleBounds, 200f, 140f, false, topRightPaint)
            }

            CircleFillType.QUADRUPLE -> {
                // The quadrants go bottom-right, bottom-left, top-left and top-right, each
                // matching its paint name.
                canvas.drawArc(circleBounds, 0f, 90f, true, bottomRightPaint)
                canvas.drawArc(circleBounds, 90f, 90f, true, bottomLeftPaint)
                canvas.drawArc(circleBounds, 180f, 90f, true, topLeftPaint)
                canvas.drawArc(circleBounds, 270f, 90f, true, topRightPaint)
            }
        }
    }

    /**
     * Any AT_MOST side becomes defaultSize, even when the limit is smaller, and other sides keep
     * what super measured; the smaller side then sets both dimensions. For example, an exact width
     * of 300 with an AT_MOST height at density 2.75 gives height 220, so the view measures 220 by
     * 220.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val widthSize = measuredWidth
        val heightSize = measuredHeight
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            width = defaultSize
            height = width
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = defaultSize
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = defaultSize
        } else {
            width = widthSize
            height = heightSize
        }
        val size = min(width.toDouble(), height.toDouble()).toInt()
        setMeasuredDimension(size, size)
    }
}
