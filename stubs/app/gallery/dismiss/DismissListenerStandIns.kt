// Stand-ins for the other gallery app's dismiss animation listeners, reached only from
// app.gallery.dismiss.DismissGestureHandler, which nothing in the app constructs.
package app.gallery.dismiss

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

/** Kind 0 animates the dismiss progress, kind 1 the drag offset. */
class DismissUpdateListener(@JvmField val frame: DismissFrameLayout, @JvmField val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        if (kind == 0) {
            frame.dismissProgress = value
        } else {
            frame.dragOffset = value
            frame.translationY = value
            frame.dismissListener?.onDragOffsetChanged(value)
        }
    }
}

/** Kind 1 ends a dismiss animation with onDismiss; kind 2 ends a restore with onDragReset. */
class DismissAnimatorListener(@JvmField val frame: DismissFrameLayout, @JvmField val kind: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 1) frame.dismissListener?.onDismiss() else frame.dismissListener?.onDragReset()
    }
}

/** Animates one of the child's width (0), height (1), left margin (2) or top margin (3). */
class DismissLayoutUpdateListener(
    @JvmField val params: ViewGroup.MarginLayoutParams,
    @JvmField val child: View,
    @JvmField val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        when (kind) {
            0 -> params.width = value
            1 -> params.height = value
            2 -> params.leftMargin = value
            else -> params.topMargin = value
        }
        child.layoutParams = params
    }
}
