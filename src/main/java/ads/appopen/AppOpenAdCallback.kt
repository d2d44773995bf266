package ads.appopen

import adsdk.AiEffectType
import adsdk.JsonObjectValue
import android.app.Activity
import androidx.appcompat.app.s_2
import androidx.work.impl.model.l_2
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.ads.helper.AppOpenAdsActivity

class AppOpenAdCallback(
    private val manager: AppOpenAdManager,
    private val listener: l_2
) : JsonObjectValue() {
    /**
     * Clearing the cached ad and the showing flag lets the manager load and show another ad.
     */
    override fun onAdDismissed() {
        manager.appOpenAd = null
        manager.isShowing = false
        listener.A()
    }

    override fun onAdError(error: AiEffectType) {
        manager.appOpenAd = null
        manager.isShowing = false
        AdsHelper.onAppOpenAdClosed(listener.b as AdsHelper)
        // The host may be absent. Only when it is present is its activity closed with RESULT_OK.
        val host = listener.c as s_2?
        if (host != null) {
            val activity = host.b as AppOpenAdsActivity
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    override fun onAdShown() {
        listener.n()
    }
}
