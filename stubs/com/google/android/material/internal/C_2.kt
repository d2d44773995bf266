// Stand-in for Material's ViewUtils overlay lookup (library internals), reached only from kind 12 of
// the merged class app.sticker.ui.TaggedAnimatorListener, which the app constructs with kind 0 only.
package com.google.android.material.internal

import android.view.View
import android.view.ViewOverlay

object C_2 {
    /** An overlay (b) of a view's content frame. */
    class OverlayHolder(@JvmField val b: ViewOverlay)

    /** The overlay of the content view that holds view, or of view itself outside a window. */
    @JvmStatic
    fun j(view: View): OverlayHolder {
        val content = view.rootView.findViewById<View>(android.R.id.content) ?: view
        return OverlayHolder(content.overlay)
    }
}
