// Stand-in for the package-private WindowInsetsAnimationCompat.Impl21.dispatchOnEnd, reached only
// from kind 2 of animation.AnimatorCallback.
package androidx.core.view

import android.view.View

object V_2 {
    @JvmStatic
    fun e(view: View) {}
}
