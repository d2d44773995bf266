// Stand-in for the other gallery app's viewer screen. Only exoplayer.w_2 kind 14, which nothing in
// this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.common.lib.ui.view

import androidx.fragment.app.Fragment

open class GalleryViewFragment : Fragment() {
    var isReleased: Boolean = false
    var isEditing: Boolean = false
    var isSelecting: Boolean = false
    val autoHideHelper = AutoHideHelper()

    /** Hides the viewer's bars after a delay. */
    open class AutoHideHelper {
        open fun schedule() {}
    }
}
