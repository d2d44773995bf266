// Stand-in for the mobile ads SDK internals (no ads SDK here: nothing loads); only unreached kinds of
// app.delegate.TaggedDelegate use it.
package ads

class LoadRequest(@JvmField val requestData: Any?)
