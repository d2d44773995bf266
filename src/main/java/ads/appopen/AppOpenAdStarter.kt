package ads.appopen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.work.impl.model.l_2
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.ads.helper.MelriVanPreviewHost
import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * As the app comes to the foreground (its first started activity), for a user who sees ads, shows a
 * loaded app-open ad that is still fresh, or else asks for one unless one is loading; it hears how the
 * load ended.
 */
class AppOpenAdStarter(private val application: AbstractApplication) : Application.ActivityLifecycleCallbacks,
    MelriVanPreviewHost {
    val manager = AppOpenAdManager()
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        if (started++ > 0 || !application.isAdEnabled() || manager.isLoading || manager.isShowing) return
        val ad = manager.appOpenAd
        if (ad != null && manager.isAdAvailable(application)) {
            manager.isShowing = true
            ad.fullScreenContentCallback = AppOpenAdCallback(manager, l_2(AdsHelper.getInstance(application)))
            return ad.show(activity)
        }
        manager.isLoading = true
        manager.loadAd(application, this)
    }

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onAdLoaded() {
        Log.d("AppOpenAdManager", "app-open ad loaded")
    }

    override fun onAdLoadFailed(message: String) {
        Log.d("AppOpenAdManager", "app-open ad failed: $message")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
