// Stand-in for the mobile ads SDK internals (no ads SDK here: nothing loads); only unreached kinds of
// app.delegate.TaggedDelegate use it.
package adcallbacks

abstract class AdLoadCallback {
    open fun onAdFailedToLoad(error: Any?) {}
}
