// Stand-in for a WorkManager callback holder (work-runtime internals), reached only from kind 10 of app.dispatch3.DispatchTask, which nothing in the app constructs, and from the app-open ad's show.
package androidx.work.impl.model

class l_2(@JvmField val b: Any?) {
    /** Stops the work of token with a stop reason (TaskRunner kind 19). */
    fun t(token: androidx.work.impl.k_2, reason: Int) = Unit

    // The promotion SDK's app-open ad listener (absent) that ads.appopen.AppOpenAdStarter gives AppOpenAdCallback with the
    // ads helper (b): the host (c: none, no AppOpenAdsActivity shows the ad), dismissed (A), shown (n), which do nothing.
    @JvmField var c: Any? = null

    fun A() = Unit

    fun n() = Unit
}
