/*
 * Ends a drag-to-dismiss gesture on the host's target, which settle casts to DismissFrameLayout.
 * The public state and stage fields choose the path settle takes. With state 1, stage 12 snaps the
 * frame back to zero offset, and stage 13 either animates to the dismiss offset or restores the
 * position. With state 2 while tracking, the gesture either dismisses or animates each image child
 * back to its original size and margins. settle always clears tracking, and puts state back to 0
 * on the state 2 path and on the stage 12 path.
 */
package app.gallery.dismiss

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import app.bridge.TypedHolder
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

class DismissGestureHandler(
    context: Context,
    val host: TypedHolder,
) {
    /**
     * The device's scaled touch slop, the distance in pixels a touch may travel before it counts
     * as a scroll, read once at construction.
     */
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * settle never reads these four coordinates.
     */
    var downX = 0f
    var downY = 0f
    var lastX = 0f
    var lastY = 0f
    /**
     * settle handles only 1 and 2; any other value just clears tracking.
     */
    var state = 0

    // Stage 12 resets the drag when settled, stage 13 may animate the dismissal.
    var stage = 10
    /**
     * Gates the state 2 path, and settle always resets it to false on exit whatever the state.
     */
    var tracking = false

    /** Finishes the current gesture according to its state and stage. */
    fun settle() {
        val target = host.target
        val currentState = state
        if (currentState == 1) {
            if (stage == 12) {
                // resetGesture runs first, so state is 0 and stage is 10 before the frame is
                // zeroed; the listener then sees offset 0 and after that the reset callback.
                resetGesture()
                // The cast throws ClassCastException if the host target is any other view type.
                val dismissFrame = target as DismissFrameLayout
                dismissFrame.dragOffset = 0f
                dismissFrame.translationY = 0f
                dismissFrame.dismissListener?.onDragOffsetChanged(0f)
                dismissFrame.dismissListener?.onDragReset()
            } else if (stage == 13) {
                val dismissFrame = target as DismissFrameLayout
                // A null listener counts as false and takes the restore branch.
                if (dismissFrame.dismissListener?.shouldAnimateDismiss() == true) {
                    // Runs from the current drag offset to dismissOffset over 500 ms, with mode 1
                    // for both listeners; settle leaves state and stage unchanged on this path.
                    val animator = ValueAnimator.ofFloat(dismissFrame.dragOffset, dismissFrame.dismissOffset)
                    animator.interpolator = DecelerateInterpolator()
                    animator.duration = 500L
                    animator.addUpdateListener(DismissUpdateListener(dismissFrame, 1))
                    animator.addListener(DismissAnimatorListener(dismissFrame, 1))
                    animator.start()
                } else {
                    dismissFrame.restorePosition()
                }
            }
        } else if (currentState == 2) {
            if (tracking) {
                val dismissFrame = target as DismissFrameLayout
                if (dismissFrame.dismissListener != null && currentState == 2) {
                    // A progress of 0.2 or more dismisses; for example, 0.35 calls onDismiss and
                    // 0.1 animates back.
                    if (dismissFrame.dismissProgress >= 0.2f) {
                        dismissFrame.dismissListener?.onDismiss()
                    } else {
                        val childCount = dismissFrame.childCount
                        for (index in 0 until childCount) {
                            val child = dismissFrame.getChildAt(index)
                            val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
                            // A child is skipped when either recorded frame size is not positive
                            // or when it is not an AppCompatImageView; the size checks read only
                            // the frame, yet they repeat for each child.
                            if (dismissFrame.originalWidth <= 0 || dismissFrame.originalHeight <= 0) continue
                            if (dismissFrame.currentWidth <= 0 || dismissFrame.currentHeight <= 0) continue
                            if (child !is AppCompatImageView) continue

                            // Each animator runs from the current value to the original one, and
                            // the index passed to DismissLayoutUpdateListener matches the value: 0
                            // width, 1 height, 2 left margin, 3 top margin.
                            val widthAnimator = ValueAnimator.ofInt(dismissFrame.currentWidth, dismissFrame.originalWidth)
                            widthAnimator.interpolator = DecelerateInterpolator()
                            widthAnimator.addUpdateListener(DismissLayoutUpdateListener(layoutParams, child, 0))

                            val heightAnimator = ValueAnimator.ofInt(dismissFrame.currentHeight, dismissFrame.originalHeight)
                            heightAnimator.interpolator = DecelerateInterpolator()
                            heightAnimator.addUpdateListener(DismissLayoutUpdateListener(layoutParams, child, 1))

                            val leftMarginAnimator = ValueAnimator.ofInt(dismissFrame.currentLeftMargin, dismissFrame.originalLeftMargin)
                            leftMarginAnimator.interpolator = DecelerateInterpolator()
                            leftMarginAnimator.addUpdateListener(DismissLayoutUpdateListener(layoutParams, child, 2))

                            val topMarginAnimator = ValueAnimator.ofInt(dismissFrame.currentTopMargin, dismissFrame.originalTopMargin)
                            topMarginAnimator.interpolator = DecelerateInterpolator()
                            topMarginAnimator.addUpdateListener(DismissLayoutUpdateListener(layoutParams, child, 3))

                            // Progress animates down to 0 through mode 0 of DismissUpdateListener.
                            val alphaAnimator = ValueAnimator.ofFloat(dismissFrame.dismissProgress, 0.0f)
                            alphaAnimator.interpolator = DecelerateInterpolator()
                            alphaAnimator.addUpdateListener(DismissUpdateListener(dismissFrame, 0))

                            val animatorSet = AnimatorSet()
                            // The set's 500 ms duration applies to all five animators, and they
                            // start together; the set listener gets mode 2.
                            animatorSet.duration = 500L
                            animatorSet.playTogether(
                                widthAnimator,
                                heightAnimator,
                                leftMarginAnimator,
                                topMarginAnimator,
                                alphaAnimator
                            )
                            animatorSet.addListener(DismissAnimatorListener(dismissFrame, 2))
                            animatorSet.start()
                        }
                    }
                }
            }
            // Reached on every state 2 settle, even when tracking was false.
            state = 0
        }
        tracking = false
    }

    private fun resetGesture() {
        state = 0
        stage = 10
    }
}
