package ads.appopen

import android.content.Context
import com.fenvaro.promotion.ads.helper.MelriVanPreviewHost
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import listener.AdLoadListener

/**
 * Receives one app-open ad load: a loaded ad is cached in the manager with its load time, then the
 * request's listener is told either way.
 */
class AppOpenLoadCallback(
    private val manager: AppOpenAdManager,
    private val context: Context,
    private val host: MelriVanPreviewHost,
    private val listener: AdLoadListener,
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        manager.appOpenAd = ad
        manager.isLoading = false
        manager.loadTime = Date().time
        listener.onAdLoaded()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        listener.onAdFailedToLoad(error)
    }
}
