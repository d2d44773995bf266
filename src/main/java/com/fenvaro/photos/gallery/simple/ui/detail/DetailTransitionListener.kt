/*
 * Forwards the start and end of a shared-element transition to BaseDetailFragment.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.transition.Transition

/** Tells the detail screen when the activity's shared-element enter transition starts and ends. */
class DetailTransitionListener(private val fragment: BaseDetailFragment, private val kind: Int) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {
        fragment.onTransitionStart()
    }

    override fun onTransitionEnd(transition: Transition) {
        // The listener drops itself on end and on cancel, so it reports at most once; a cancelled
        // transition never reaches the fragment's onTransitionEnd.
        transition.removeListener(this)
        fragment.onTransitionEnd()
    }

    override fun onTransitionCancel(transition: Transition) {
        transition.removeListener(this)
    }

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
