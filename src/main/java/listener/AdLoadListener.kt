package listener

import ads.appopen.AppOpenAdManager
import android.content.Context
import com.fenvaro.promotion.ads.helper.MelriVanPreviewHost
import com.google.android.gms.ads.LoadAdError

/**
 * The outcome of one app-open ad request. tier 1 is the primary ad unit: its failure moves on to
 * the fallback unit; tier 2 is the fallback: its failure ends loading and tells the host.
 */
class AdLoadListener(
    private val manager: AppOpenAdManager,
    private val context: Context,
    private val host: MelriVanPreviewHost,
    private val tier: Int,
) {
    fun onAdLoaded() {
        host.onAdLoaded()
    }

    fun onAdFailedToLoad(error: LoadAdError) {
        if (tier == 1) {
            manager.loadFallbackAd(context, host)
        } else {
            manager.isLoading = false
            host.onAdLoadFailed(error.message)
        }
    }
}
