/*
 * Serves as one animator listener for several unrelated animations, with kind choosing how start,
 * end and cancel events act on first and second. Each branch casts first and second to the type it
 * expects. Several kinds pair a start step with an end step that undoes it, such as marking a
 * layer as animating, showing an overlay drawable, or showing a frame and notifying a callback. A
 * kind passed with mismatched first or second fails with ClassCastException only when the event
 * fires, not at construction.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.core.view.V_2
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import net.fenvaro.android.xmlparser.activity.ExitRateActivity
import editor.layer.SplicingCoverLayer
import J1.v_2
import com.google.android.material.circularreveal.CircularRevealWidget
import androidx.collection.ArrayMap

// kind selects which animation's listener this instance acts as
class AnimatorCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?
): AnimatorListenerAdapter() {

    /**
     * Takes second before kind and first, then forwards them to the primary constructor in its own
     * order.
     */
    constructor(
        second: Any?,
        kind: Int,
        first: Any?,
        ignored: Boolean
    ): this(kind, first, second)

    /** Kind 6: the splicing cover layer's blink, which keeps the layer's animating flag. */
    constructor(
        first: Any?,
        kind: Int
    ): this(kind, first, null)

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            // Kind 0 undoes its start step: start added the animator to first's n, and end removes
            // it there and from the ArrayMap held in second.
            0 -> {
                (second as ArrayMap<Animator, *>).remove(animator)
                (first as v_2).n.remove(animator)
            }
            // Android calls onAnimationEnd after a cancel too, so a cancelled kind 1 animation
            // gets onAnimationCancel then onAnimationEnd.
            1 -> (second as ViewPropertyAnimatorListener).onAnimationEnd(first as View)
            2 -> {
                (second as WindowInsetsAnimationCompat).setFraction(1f)
                V_2.e(first as View)
            }
            3 -> (first as NavigationView).let { view ->
                (second as DrawerLayout).run {
                    // Passing false closes the drawer at once, without a slide animation.
                    closeDrawer(view, false)
                    // Alpha 0x99 is 153 of 255, so the scrim is about 60% opaque black.
                    setScrimColor(Color.argb(0x99, 0, 0, 0))
                }
            }
            // Clears the overlay drawable set in onAnimationStart, so the overlay shows only while
            // the animation runs.
            4 -> (second as CircularRevealWidget).setCircularRevealOverlayDrawable(null)
            5 -> {
                super.onAnimationEnd(animator)
                (first as ExitRateActivity).run {
                    // INVISIBLE hides C but keeps its layout space, unlike GONE.
                    C.visibility = View.INVISIBLE
                    (second as Group).visibility = View.VISIBLE
                }
            }
            6 -> {
                super.onAnimationEnd(animator)
                (first as SplicingCoverLayer).animating = false
            }
            else -> {
                // The callback gets false on end and true on start.
                super.onAnimationEnd(animator)
                // Every kind outside 0 to 6 reaches this branch on end, while onAnimationStart
                // shows the frame only for kind 7 and above.
                val view = (first as FrameLayout)
                view.visibility = View.INVISIBLE
                (second as (Boolean) -> Unit)(false)
            }
        }
    }

    /**
     * Only kind 1 forwards the cancel; for the other kinds, cleanup is left to onAnimationEnd.
     */
    override fun onAnimationCancel(animator: Animator) {
        when(kind) {
            1 -> (second as ViewPropertyAnimatorListener).onAnimationCancel(first as View)
            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when(kind) {
            // Pairs with the removal in onAnimationEnd, so n holds each animator only between its
            // start and its end.
            0 -> (first as v_2).n.add(animator)
            1 -> (second as ViewPropertyAnimatorListener).onAnimationStart(first as View)
            // The drawable in first may be null, in which case no overlay is set.
            4 -> (second as CircularRevealWidget).setCircularRevealOverlayDrawable(
                first as Drawable?
            )
            6 -> {
                super.onAnimationStart(animator)
                (first as SplicingCoverLayer).animating = true
            }
            else -> {
                super.onAnimationStart(animator)
                // Kinds 2, 3 and 5 also fall into this branch on start, and their first is not a
                // FrameLayout, so this check keeps them from being cast as one.
                if (kind >= 7) {
                    (first as FrameLayout).visibility = View.VISIBLE
                    (second as (Boolean) -> Unit)(true)
                }
            }
        }
    }

}
