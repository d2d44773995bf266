package com.fenvaro.photos.gallery.simple.ui.detail

import android.view.View

/**
 * Maps the shared element of the detail screen's enter transition to the image of the page now
 * shown, so the transition lands on the current item even after paging. [kind] 0 is the enter.
 */
class EnterTransitionHandler(private val kind: Int, private val fragment: BaseDetailFragment) {
    fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
        if (names.isEmpty()) return
        val page = fragment.getCurrentItemFragment() ?: return
        sharedElements[names[0]] = page.mImageView
    }
}
