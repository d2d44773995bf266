/*
 * Reacts to full-screen events of an app-open ad held by AppOpenAdManager. When the ad is
 * dismissed or fails to show, the manager's stored ad and showing flag are cleared, so
 * isAdAvailable turns false until a new load, and then the listener is notified.
 */
package ads.appopen

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import android.app.Activity
import androidx.appcompat.app.s_2
import androidx.work.impl.model.l_2
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.ads.helper.AppOpenAdsActivity

class AppOpenAdCallback(
    private val manager: AppOpenAdManager,
    private val listener: l_2
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        manager.appOpenAd = null
        manager.isShowing = false
        listener.A()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        manager.appOpenAd = null
        manager.isShowing = false
        AdsHelper.onAppOpenAdClosed(listener.b as AdsHelper)
        // On a show failure, the host, when present, is finished with RESULT_OK.
        val host = listener.c as s_2?
        if (host != null) {
            val activity = host.b as AppOpenAdsActivity
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    override fun onAdShowedFullScreenContent() {
        listener.n()
    }
}
