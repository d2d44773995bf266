// Stand-in for Material's package-private DropdownMenuEndIconDelegate state, reached only from kind
// 24 of androidx.media3.exoplayer.w_2.
package com.google.android.material.textfield

import android.widget.AutoCompleteTextView

open class h(@JvmField val h: AutoCompleteTextView) {
    /** Whether the dropdown was showing when last applied. */
    @JvmField var m = false

    /** Flips the dropdown arrow for the given popup state. */
    open fun t(popupShowing: Boolean) {}

    // Kind 13 of app.sticker.ui.TaggedAnimatorListener: the end-icon fade (r) restarted after q().
    @JvmField var r: android.animation.ValueAnimator = android.animation.ValueAnimator()

    open fun q() {}
}
