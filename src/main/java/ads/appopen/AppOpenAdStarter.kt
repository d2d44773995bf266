package ads.appopen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.fenvaro.promotion.ads.helper.MelriVanPreviewHost
import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * Asks for the app-open ad as the app comes to the foreground (its first started activity), for a user
 * who sees ads, unless one is loading or a loaded one is still fresh; it hears how the load ended.
 */
class AppOpenAdStarter(private val application: AbstractApplication) : Application.ActivityLifecycleCallbacks,
    MelriVanPreviewHost {
    val manager = AppOpenAdManager()
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        if (started++ > 0 || !application.isAdEnabled() || manager.isLoading || manager.isAdAvailable(application)) return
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
