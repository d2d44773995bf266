// Stand-in for a Material text-field end-icon delegate's package-private state step, reached only
// from kind 23 of androidx.media3.exoplayer.w_2.
package com.google.android.material.textfield

open class c_2 {
    /** Shows or hides the end icon (animated). */
    open fun t(visible: Boolean) {}
}
