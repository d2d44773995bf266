// Stand-in for a Material time-picker view's package-private update step, reached only from kind
// 26 of androidx.media3.exoplayer.w_2.
package com.google.android.material.timepicker

open class e_2 {
    open fun p() {}
}
