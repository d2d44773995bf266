// Stand-in for androidx.transition.Transition's package-private internals (mCurrentAnimators,
// runAnimators), reached only from kind 0 of animation.AnimatorCallback / TransitionAction.
package J1

import android.animation.Animator

open class v_2 {
    /** The animators currently running (Transition.mCurrentAnimators). */
    @JvmField
    val n: ArrayList<Animator> = ArrayList()

    /** Transition.runAnimators(). */
    open fun G() {}
}
