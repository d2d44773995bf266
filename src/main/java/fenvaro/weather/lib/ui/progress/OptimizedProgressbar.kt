/*
 * Draws a horizontal progress bar from two drawables, either as a fixed fill proportional to
 * progress or as an indeterminate segment that sweeps across. XML attributes are read once in
 * loadAttributes, onSizeChanged fixes the background bounds and the sweep's off-screen extents,
 * and onDraw positions the progress drawable on each frame. In indeterminate mode a looping
 * animator updates animatedFraction and invalidates, and it runs only while the view is visible.
 */
package fenvaro.weather.lib.ui.progress

import android.animation.ValueAnimator
import com.fenvaro.camera.makeup.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

class OptimizedProgressbar : View {
    constructor(context: Context) : super(context) {
        // Property initializers run before this body, so the values loadAttributes sets are not
        // reset by the field defaults declared below.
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

    private val indeterminateAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { animation ->
            this@OptimizedProgressbar.animatedFraction = animation.animatedFraction
            invalidate()
        }
    }

    private val progressAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener {
            progress = animatedValue as Float
            invalidate()
        }
    }

    private var backgroundDrawable: Drawable? = null
    private var progressDrawable: Drawable? = null
    private var indeterminate = false
    private var progress = 0F

    private var animatedFraction = 0F
    private var startX = 0F
    private var endX = 0F

    private var viewWidth = 0
    private var viewHeight = 0

    private fun loadAttributes(attrs: AttributeSet?) {
        val attr = context.obtainStyledAttributes(
            attrs, R.styleable.OptimizedProgressbar
        )
        progressDrawable = attr.getDrawable(R.styleable.OptimizedProgressbar_progressDrawable)
            ?: context.getDrawable(R.drawable.bg_round_progress)
        backgroundDrawable = attr.getDrawable(R.styleable.OptimizedProgressbar_android_background)
            ?: context.getDrawable(R.drawable.view_background_round)
        indeterminate =
            attr.getBoolean(R.styleable.OptimizedProgressbar_android_indeterminate, true)
        // The raw progress is normalized to 0..1 against min and max: progress 30 with the
        // defaults 0 and 100 gives 0.3, which onDraw then multiplies by width.
        progress = attr.getFloat(R.styleable.OptimizedProgressbar_android_progress, 0F).run {
            val min = attr.getFloat(R.styleable.OptimizedProgressbar_android_min, 0F)
            (this - min) / (attr.getFloat(R.styleable.OptimizedProgressbar_android_max, 100F) - min)
        }
        // Layout previews get a static, half-filled bar instead of an animation.
        if (isInEditMode) {
            indeterminate = false
            progress = 0.5f
        }
        attr.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        backgroundDrawable?.draw(canvas)
        if (indeterminate) {
            // The start edge eases in (cubic) while the end edge runs ahead of it
            val cubic = animatedFraction * animatedFraction * animatedFraction
            val startBound = startX.lerp(endX, cubic).toInt()
            // The end fraction 2f − f³ peaks near 1.09 at f ≈ 0.82, so the end can pass endX. With
            // width 100 (startX −25, endX 125) and f = 0.5, the start −6 clamps to 0 and the end
            // 106 clamps to 100. At f = 0 and f = 1 both bounds meet, so the segment is empty.
            val endBound = startX.lerp(endX, animatedFraction - cubic + animatedFraction).toInt()
            progressDrawable?.setBounds(startBound.coerceIn(0, width), 0, endBound.coerceIn(0, width), height)
        } else {
            val endBound = (width * progress).toInt()
            progressDrawable?.setBounds(0, 0, endBound, height)
        }
        progressDrawable?.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w <= 0 || h <= 0) return
        if (viewWidth == w && viewHeight == h) return
        viewWidth = w
        viewHeight = h
        backgroundDrawable?.setBounds(0, 0, w, h)
        // Extents a quarter width beyond each side let the segment enter and leave off-screen.
        startX = -0.25f * w
        endX = 1.25f * w
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            if (indeterminate) indeterminateAnimator.start()
        } else {
            indeterminateAnimator.cancel()
        }
    }

    fun setIndeterminate(indeterminate: Boolean) {
        if (this.indeterminate == indeterminate) return
        this.indeterminate = indeterminate
        // When detached, only the flag changes; onVisibilityAggregated starts the animator once
        // the view is shown.
        if (isAttachedToWindow) {
            if (indeterminate) {
                progressAnimator.cancel()
                indeterminateAnimator.start()
            } else {
                indeterminateAnimator.cancel()
                invalidate()
            }
        }
    }
}

private fun Float.lerp(stop: Float, fraction: Float): Float =
    ((stop - this) * fraction) + this
