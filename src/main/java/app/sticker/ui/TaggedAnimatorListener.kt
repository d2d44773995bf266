/*
 * Routes Animator callbacks to one of many unrelated targets, with kind choosing both how target
 * is cast and what each event does to it. Each override switches on kind; a kind with no case for
 * an event falls through to the AnimatorListenerAdapter method, which does nothing. Several kinds
 * clear private animator fields inside library classes through LibraryFields, so those classes see
 * no running animation once it stops. Others toggle view visibility or enabled state around the
 * animation, or forward start, end, cancel and repeat to callbacks. Apart from target and kind,
 * the listener holds no state.
 */
package app.sticker.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewOverlay

import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.recyclerview.widget.RecyclerView

import animatable.AnimatableGroup
import animstate.AnimationStateTarget
import callback.AdCallback
import cycle.AnimationCallback
import cycle.CycleAnimationState
import endaction.EndActionTarget
import gl.EglCore
import overlay.OverlayDrawable
import slide.SlideController

import com.google.android.gms.ads.internal.overlay.zzu
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.internal.C_2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.slider.g_2
import com.google.android.material.textfield.h
import com.google.android.material.transformation.ExpandableTransformationBehavior

import net.fenvaro.android.xmlparser.widget.dialog.AnimatedContentDialog

import java.util.ArrayList
import libaccess.LibraryFields

// kind selects which type the target has and what each animation event does to it
class TaggedAnimatorListener(
    val target: Any?,
    val kind: Int
) : AnimatorListenerAdapter() {

    /**
     * Only kinds 3, 6 and 10 react to cancel. An Animator also calls onAnimationEnd after a
     * cancel, so kinds 3 and 10 repeat the same steps there.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            3 -> {
                val appOpenAd = target as zzu
                // Re-enables the target and its member a, undoing the disabling done in
                // onAnimationStart.
                appOpenAd.setEnabled(true)
                appOpenAd.a.setEnabled(true)
                return
            }
            6 -> {
                (target as AnimationStateTarget).onCancelled()
                return
            }
            10 -> {
                val actionBarOverlayLayout10 = target as ActionBarOverlayLayout
                // Cancel and end run the same reset, so the top animator and the fling flag are cleared however the animation
                // stops.
                LibraryFields.set(actionBarOverlayLayout10, ActionBarOverlayLayout::class.java, "mCurrentActionBarTopAnimator", null)
                LibraryFields.set(actionBarOverlayLayout10, ActionBarOverlayLayout::class.java, "mAnimatingForFling", false)
                return
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                (target as RecyclerView).setVisibility(8)
                return
            }
            1 -> {
                // Clearing currentAnimator tells the behavior that no animation is in progress.
                LibraryFields.set(target as HideBottomViewOnScrollBehavior<*>, HideBottomViewOnScrollBehavior::class.java, "currentAnimator", null)
                return
            }
            2 -> {
                (target as EndActionTarget).runEndAction()
                // The listener removes itself after the end action, so a restart of the same
                // animator does not run the action again.
                animation.removeListener(this)
                return
            }
            3 -> {
                val appOpenAd = target as zzu
                appOpenAd.setEnabled(true)
                appOpenAd.a.setEnabled(true)
                return
            }
            4 -> {
                val bottomSheetBehavior = target as BottomSheetBehavior<*>
                // The behavior is moved to state 5 before its view is re-laid out.
                bottomSheetBehavior.setState(5)
                // The view reference may be null or already cleared. Both are checked before
                // requestLayout.
                val viewRef = LibraryFields.get(bottomSheetBehavior, BottomSheetBehavior::class.java, "viewRef") as java.lang.ref.WeakReference<*>?
                if (viewRef != null && viewRef.get() != null) {
                    ((viewRef.get()) as View).requestLayout()
                    return
                }
                return
            }
            5 -> {
                val animatableGroup = target as AnimatableGroup
                // The callbacks are copied first, so a callback that adds or removes callbacks
                // during onEnd does not disturb the loop.
                val list = ArrayList(animatableGroup.callbacks)
                val size = list.size
                for (i in 0 until size) {
                    (list[i] as AnimationCallback).onEnd(animatableGroup)
                }
                return
            }
            6 -> {
                (target as AnimationStateTarget).onEnded()
                return
            }
            7 -> {
                val slideController = target as SlideController
                // Resets both the sliding view's translation and the controller's offset to zero.
                slideController.slidingView.setTranslationY(0.0f)
                slideController.updateOffset(0.0f)
                return
            }
            8 -> {
                // A null target is accepted and ignored.
                val view = target as View?
                if (view != null) {
                    view.setVisibility(0)
                    return
                }
                return
            }
            10 -> {
                val actionBarOverlayLayout10 = target as ActionBarOverlayLayout
                LibraryFields.set(actionBarOverlayLayout10, ActionBarOverlayLayout::class.java, "mCurrentActionBarTopAnimator", null)
                LibraryFields.set(actionBarOverlayLayout10, ActionBarOverlayLayout::class.java, "mAnimatingForFling", false)
                return
            }
            11 -> {
                val eglCore = target as EglCore
                // The field is cleared only if it still holds this animation; a newer animator
                // stored there is kept.
                if ((eglCore.animator as ValueAnimator?) === animation) {
                    eglCore.animator = null
                    return
                }
                return
            }
            12 -> {
                super.onAnimationEnd(animation)
                val slider = target as g_2
                val overlayHolder = C_2.j(slider)
                // Each drawable in the slider's list l is removed from the overlay returned for
                // the slider.
                val it = (slider.l as ArrayList<OverlayDrawable>).iterator()
                while (it.hasNext()) {
                    (overlayHolder.b as ViewOverlay).remove(it.next())
                }
                return
            }
            13 -> {
                val fieldDelegate = target as h
                fieldDelegate.q()
                fieldDelegate.r.start()
                return
            }
            14 -> {
                val sideSheetBehavior = target as SideSheetBehavior<*>
                // Same steps as kind 4: set state 5, then relayout the referenced view if it is
                // still alive.
                sideSheetBehavior.setState(5)
                val viewRef = LibraryFields.get(sideSheetBehavior, SideSheetBehavior::class.java, "viewRef") as java.lang.ref.WeakReference<*>?
                if (viewRef != null && viewRef.get() != null) {
                    ((viewRef.get()) as View).requestLayout()
                    return
                }
                return
            }
            15 -> {
                // Clearing currentAnimation marks the transformation as idle.
                LibraryFields.set(target as ExpandableTransformationBehavior, ExpandableTransformationBehavior::class.java, "currentAnimation", null)
                return
            }
            16 -> {
                super.onAnimationEnd(animation)
                val dialog16 = target as AnimatedContentDialog
                // Pairs with the start case, which made contentView INVISIBLE: the content is now
                // VISIBLE and the placeholder INVISIBLE.
                dialog16.contentView.setVisibility(0)
                dialog16.placeholderView.setVisibility(4)
                return
            }
            17 -> {
                super.onAnimationEnd(animation)
                (target as AdCallback).invoke(false)
                return
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (kind) {
            9 -> {
                super.onAnimationRepeat(animation)
                val cycleState = target as CycleAnimationState
                // Advances cyclically through the spec values, so with 3 values the index goes 2
                // to 0. spec.values must not be empty, or the modulo throws ArithmeticException.
                cycleState.cycleIndex = (cycleState.cycleIndex + 1) % cycleState.spec.values.size
                // Flags that the cycle index moved, for whatever code reads cycleState.
                cycleState.cycleChanged = true
                return
            }
            else -> super.onAnimationRepeat(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            3 -> {
                val appOpenAd4 = target as zzu
                // Disabled for the duration of the animation; end and cancel both re-enable it.
                appOpenAd4.setEnabled(false)
                appOpenAd4.a.setEnabled(false)
                return
            }
            5 -> {
                val animatableGroup = target as AnimatableGroup
                // Copied before the loop for the same reason as in the end case.
                val list = ArrayList(animatableGroup.callbacks)
                val size = list.size
                for (i in 0 until size) {
                    (list[i] as AnimationCallback).onStart(animatableGroup)
                }
                return
            }
            6 -> {
                (target as AnimationStateTarget).onStarted(animation)
                return
            }
            16 -> {
                super.onAnimationStart(animation)
                val dialog6 = target as AnimatedContentDialog
                // The content stays INVISIBLE while the dialog animates and becomes visible again
                // at the end.
                dialog6.contentView.setVisibility(4)
                return
            }
            17 -> {
                super.onAnimationStart(animation)
                (target as AdCallback).invoke(true)
                return
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
