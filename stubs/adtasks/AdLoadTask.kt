// Stand-in for the mobile ads SDK internals (no ads SDK here: nothing loads); only unreached kinds of
// app.delegate.TaggedDelegate use it.
package adtasks

import adcallbacks.AdLoadCallback
import ads.AdUnitConfig
import ads.LoadRequest
import android.content.Context

class AdLoadTask(
    @JvmField val context: Context,
    @JvmField val config: AdUnitConfig,
    @JvmField val request: LoadRequest,
    @JvmField val callback: AdLoadCallback,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {}
}
