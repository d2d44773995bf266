package com.fenvaro.photos.gallery.simple.ui.media

import android.view.View

/** Also posted under this name after a fast-scroll drag ends. */
typealias MediaRunnable = MediaHideTask

/**
 * Hides the fast-scroll bar of [fragment] once scrolling has rested: [kind] 2 is posted when the
 * list's scroll goes idle, 3 when a drag on the bar ends. A bar that is being dragged again stays.
 */
class MediaHideTask(@JvmField val fragment: MediaFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (fragment.mIsFastScrolling || fragment.view == null) return
        fragment.fastScrollBar().visibility = View.GONE
    }
}
