// Stand-in for a fragment special-effects operation (androidx.fragment internals), reached only from kind 1 and 2 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.fragment.app

/** An operation of the special-effects controller; c is the fragment it moves. */
class A0_2 {
    @JvmField var c: Any? = null

    /** The state the fragment's view ends in. */
    @JvmField var a: E0_2 = E0_2.VISIBLE

    /** Completes the effect for this operation (an e_2, or a transition effect n_2). */
    fun c(effect: Any?) {}
}
