// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from
// core.dispatch.DispatchRunnable kinds 3-6 and 13.
package content

import com.google.android.gms.internal.ads.d6_2

class ContentHashFetcher {
    @JvmField var enabled = false
    @JvmField val lock = Any()
    @JvmField var hashThread: d6_2? = null
    fun hasCachedContent(): Boolean = false
    fun hasPendingContent(): Boolean = false
}
