/*
 * Turns pinch gestures on a list into single onSmaller or onBigger callbacks and holds scrolling
 * still while more than one finger is down. Since the view is its own touch listener, onTouch sees
 * each event first. It counts fingers and calls disallowParentIntercept on the second one.
 * onTouchEvent then feeds the ScaleGestureDetector and swallows events while the pinch state
 * lasts. After ACTION_UP or ACTION_CANCEL, the lock clears and MediaLayoutManager scrolling is
 * turned back on by a posted task.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import listener.OnScaleListener

class ScaleRecyclerView : RecyclerView, ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {

    /**
     * Gets every event that reaches onTouchEvent and calls back into onScale, onScaleBegin and
     * onScaleEnd on this view.
     */
    private val scaleDetector: ScaleGestureDetector
    var onScaleListener: OnScaleListener? = null

    /**
     * Number of fingers down, kept by onTouch; at 2 or more, onTouchEvent consumes events so the
     * list does not scroll.
     */
    private var pointerCount = 0
    /**
     * Time in ms of the last callback fired; onScale uses it to keep callbacks at least 500 ms
     * apart.
     */
    private var lastScaleTime = 0L

    private var touchLocked = false

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, DEFAULT_FLAG)

    constructor(context: Context, attrs: AttributeSet?, defscaleType: Int) : super(
        context,
        attrs,
        defscaleType
    ) {
        // Change animations stay off outside a pinch, so plain item updates do not cross-fade.
        setOnTouchListener(this)
        itemAnimator?.run {
            if (this is DefaultItemAnimator) {
                this.setSupportsChangeAnimations(false)
            } else if (this is SimpleItemAnimator) {
                this.setSupportsChangeAnimations(false)
            }
        }
        scaleDetector = ScaleGestureDetector(context, this)
    }

    /**
     * Stops the parent and the MediaLayoutManager from scrolling. touchLocked stays true until
     * ACTION_UP or ACTION_CANCEL, so a single finger left after a pinch does not scroll either.
     */
    private fun disallowParentIntercept() {
        parent.requestDisallowInterceptTouchEvent(true)
        if (layoutManager is MediaLayoutManager) {
            val lm = layoutManager as MediaLayoutManager
            lm.setCanScroll(false)
        }
        touchLocked = true
    }

    /**
     * Returning false tells ScaleGestureDetector the event was not handled, so scaleFactor keeps
     * building from the last handled event. A slow pinch going 1.1, 1.2, 1.3, 1.4 fires once the
     * total reaches 1.4. Returning true, even inside the cooldown, resets that base to 1.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        disallowParentIntercept()
        when {
            detector.scaleFactor >= 1.4 -> {
                //smaller
                if (System.currentTimeMillis() - lastScaleTime > 500) {
                    lastScaleTime = System.currentTimeMillis()
                    onScaleListener?.onSmaller()
                }
                return true
            }
            detector.scaleFactor <= 0.7 -> {
                //bigger
                if (System.currentTimeMillis() - lastScaleTime > 500) {
                    lastScaleTime = System.currentTimeMillis()
                    onScaleListener?.onBigger()
                }
                return true
            }
        }
        return false
    }

    /**
     * Change animations run only between onScaleBegin and onScaleEnd, so item changes a listener
     * makes during the pinch can animate.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        itemAnimator?.run {
            if (this is DefaultItemAnimator) {
                this.setSupportsChangeAnimations(true)
            } else if (this is SimpleItemAnimator) {
                this.setSupportsChangeAnimations(true)
            }
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        itemAnimator?.run {
            if (this is DefaultItemAnimator) {
                this.setSupportsChangeAnimations(false)
            } else if (this is SimpleItemAnimator) {
                this.setSupportsChangeAnimations(false)
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action!! and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                pointerCount = 1
            }
            // The second finger locks scrolling at once, before the detector has reported any
            // scale.
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCount++
                disallowParentIntercept()
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                pointerCount--
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pointerCount = 0
                touchLocked = false
                // Deferred with post so scrolling comes back only after this final event has been
                // dispatched.
                post {
                    // allow scrolling again once the gesture is over
                    if (layoutManager is MediaLayoutManager) {
                        (layoutManager as MediaLayoutManager).setCanScroll(true)
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Consumes events without scrolling while two fingers are down, while a pinch runs, or
        // while the lock set by disallowParentIntercept holds until the last finger lifts.
        return if (pointerCount >= 2 || scaleDetector.isInProgress || touchLocked) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    companion object {
        /**
         * Passed as the default style attribute, so no theme attribute supplies defaults.
         */
        const val DEFAULT_FLAG = 0
    }

}
