/*
 * Draws an indeterminate circular spinner as a stroked arc with a sweep gradient. onSizeChanged
 * derives the stroke width, the arc's bounding square and the shader. While the view is visible,
 * an endlessly repeating animator rebuilds arcPath from the wall clock on each update, and onDraw
 * only strokes that path. The companion's updateArcPath repeats the same per-frame computation for
 * any instance passed to it.
 */
package fenvaro.weather.lib.ui.progress

import android.animation.ValueAnimator
import com.fenvaro.camera.makeup.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.min

class OptimizedRoundProgressbar : View {
    constructor(context: Context) : super(context) {
        loadAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        loadAttributes(attrs)
    }

    private var viewWidth = 0
    private var viewHeight = 0

    // Rotates the arc while its sweep grows and shrinks over a longer cycle
    private val rotationAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        // The animated value is never read, so the animator serves only as a per-frame tick; all
        // timing comes from System.currentTimeMillis.
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            val time = System.currentTimeMillis()
            val angle = ((time % 1500) / 1500f * 360)
            // Rotation repeats every 1500 ms, while the sweep rises and falls linearly over 6000
            // ms, up to 300°. At time % 6000 = 1500 the factor is 0.25 × 2 = 0.5, giving a sweep
            // of 150° centred on the current angle.
            val sweepFactor = ((time % 6000) / 6000f).let { if (it <= 0.5f) it * 2 else 2 * (1 - it) }
            val sweep = sweepFactor * 300
            arcPath.reset()
            arcPath.addArc(
                arcLeft,
                arcTop,
                arcRight,
                arcBottom,
                angle - sweep / 2,
                sweep
            )
            invalidate()
        }
    }

    private var arcLeft = 0f
    private var arcTop = 0f
    private var arcRight = 0f
    private var arcBottom = 0f

    private var gradientColors = intArrayOf(0, 0)

    private val arcPath = Path()
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        val colors = IntArray(3)
        val attr = context.obtainStyledAttributes(
            attrs, R.styleable.OptimizedRoundProgressbar
        )
        colors[1] = attr.getColor(
            R.styleable.OptimizedRoundProgressbar_progressColor,
            context.getColor(R.color.colorSecondary)
        )
        colors[0] = attr.getColor(
            R.styleable.OptimizedRoundProgressbar_android_color,
            context.getColor(R.color.colorPrimary)
        ); colors[2] = colors[0]
        // The colors run primary, secondary, primary, so the sweep gradient matches at the 0°/360°
        // seam.
        gradientColors = colors
        attr.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(arcPath, arcPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w <= 0 || h <= 0) return
        if (viewWidth == w && viewHeight == h) return
        viewWidth = w
        viewHeight = h
        // The stroke is a fifteenth of the shorter side, capped at 12dp. For 150×150 px at density
        // 2, 10 px beats 24 px, so size is 65 and the arc box spans 10..140, leaving room for the
        // half-stroke that falls outside the path.
        val stroke = min(
            min(w, h) / 15f,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                resources.displayMetrics
            )
        )
        val cx = w / 2f
        val cy = h / 2f
        val size = min(cx, cy) - stroke
        arcLeft = cx - size
        arcTop = cy - size
        arcRight = cx + size
        arcBottom = cy + size
        // The shader needs the centre point, so it is built here rather than when the attributes
        // are loaded.
        val shader = SweepGradient(cx, cy, gradientColors, null)
        arcPaint.apply {
            this.shader = shader
            strokeWidth = stroke
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            // In edit mode the view draws a fixed 120° arc starting at 60° instead of animating.
            if (isInEditMode) {
                arcPath.reset()
                arcPath.addArc(
                    arcLeft,
                    arcTop,
                    arcRight,
                    arcBottom,
                    60f,
                    120f
                )
            } else {
                rotationAnimator.start()
            }
        } else {
            rotationAnimator.end()
        }
    }

    companion object {
        /** One frame of the arc animation: the same wall-clock rotation and sweep as rotationAnimator. */
        @JvmStatic
        fun updateArcPath(view: OptimizedRoundProgressbar, animator: ValueAnimator) {
            val time = System.currentTimeMillis()
            val angle = ((time % 1500) / 1500f * 360)
            val sweepFactor = ((time % 6000) / 6000f).let { if (it <= 0.5f) it * 2 else 2 * (1 - it) }
            val sweep = sweepFactor * 300
            // A companion object may read the view's private fields, which lets it rebuild the
            // path of the passed instance.
            view.arcPath.reset()
            view.arcPath.addArc(view.arcLeft, view.arcTop, view.arcRight, view.arcBottom, angle - sweep / 2, sweep)
            view.invalidate()
        }
    }
}
