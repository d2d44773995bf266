// Stand-in for Lottie's package-private keyframe parsing (com.airbnb.lottie.parser), reached only from
// the static helpers merged into com.bumptech.glide.f, which nothing in the app calls.
package util

import android.content.res.Resources

object DisplayScale {
    @JvmStatic
    fun factor(): Float = Resources.getSystem().displayMetrics.density
}
