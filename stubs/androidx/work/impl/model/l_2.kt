// Stand-in for a WorkManager callback holder (work-runtime internals), reached only from kind 10 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.work.impl.model

class l_2(@JvmField val b: Any?) {
    /** Stops the work of token with a stop reason (TaskRunner kind 19). */
    fun t(token: androidx.work.impl.k_2, reason: Int) = Unit

    // Reached from ads.appopen.AppOpenAdCallback (nothing constructs it): the host (c), dismissed (A), shown (n).
    @JvmField var c: Any? = null

    fun A() = Unit

    fun n() = Unit
}
