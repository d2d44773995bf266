/*
 * Loads and tracks one app-open ad for the application. loadAd asks readAdUnitId for a primary
 * unit id, and if that comes back empty, loadFallbackAd tries a second id. Either path ends in
 * requestAd, which starts the platform load with an AppOpenLoadCallback wrapping an AdLoadListener
 * tagged 1 or 2. The public fields are state read and written from outside; AppOpenAdCallback, for
 * one, clears appOpenAd and isShowing.
 */
package ads.appopen

import com.google.android.gms.ads.AdRequest
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.fenvaro.promotion.ads.helper.MelriVanPreviewHost
import com.google.android.gms.ads.appopen.AppOpenAd
import config.AdLoadCallback
import config.AppConfigProvider
import java.util.Date
import listener.AdLoadListener
import net.fenvaro.android.xmlparser.application.AbstractApplication

class AppOpenAdManager {
    var appOpenAd: AppOpenAd? = null
    var isLoading = false
    var isShowing = false
    /**
     * Load timestamp in milliseconds, which isAdAvailable compares against Date().time.
     */
    var loadTime: Long = 0

    companion object {

        // Ad unit ids are looked up through the application's native lookup
        @JvmStatic
        fun readAdUnitId(context: Context, type: Int): String {
            // Stays empty when the application is not both an Application and an
            // AppConfigProvider, or when the native lookup throws UnsatisfiedLinkError; callers
            // treat empty as no id.
            var id = ""
            val application = context.applicationContext
            if (application is Application && application is AppConfigProvider) {
                try {
                    id = (application as AbstractApplication).get(4628, type)
                } catch (e: UnsatisfiedLinkError) {
                    e.printStackTrace()
                }
            }
            return id
        }
    }

    fun isAdAvailable(context: Context): Boolean {
        val application = context.applicationContext
        if (application is Application && application is AppConfigProvider) {
            if (!(application as AbstractApplication).isAdEnabled()) return false
        }
        // An ad expires 4 × 3,600,000 = 14,400,000 ms after loadTime, so an ad loaded 3 hours ago
        // passes and one loaded 5 hours ago fails.
        return appOpenAd != null && Date().time - loadTime < 4L * 3_600_000L
    }

    fun checkApplicationContext(context: Context) {
        val application = context.applicationContext
        if (application is Application && application is AppConfigProvider) {
            val provider: AppConfigProvider = application
        }
    }

    fun loadAd(context: Context, listener: AdLoadCallback) {
        val adUnitId = readAdUnitId(context, 8319)
        if (TextUtils.isEmpty(adUnitId)) {
            checkApplicationContext(context)
            loadFallbackAd(context, listener)
        } else {
            // The listener must also be an MelriVanPreviewHost, or the cast throws
            // ClassCastException. The last argument is 1 for the primary request and 2 for the
            // fallback.
            requestAd(context, adUnitId, listener, AdLoadListener(this, context, listener as MelriVanPreviewHost, 1))
        }
    }

    fun loadFallbackAd(context: Context, listener: AdLoadCallback) {
        val adUnitId = readAdUnitId(context, 8318)
        if (TextUtils.isEmpty(adUnitId)) {
            checkApplicationContext(context)
            // With both ids empty, the load ends here and the failure goes straight to the
            // listener without any request.
            isLoading = false
            (listener as MelriVanPreviewHost).onAdLoadFailed("AdUnitId is empty")
        } else {
            requestAd(context, adUnitId, listener, AdLoadListener(this, context, listener as MelriVanPreviewHost, 2))
        }
    }

    fun requestAd(
        context: Context,
        adUnitId: String,
        listener: AdLoadCallback,
        adCallback: AdLoadListener
    ) {
        val adRequest = AdRequest.Builder().build()
        AppOpenAd.load(context, adUnitId, adRequest, AppOpenLoadCallback(this, context, listener as MelriVanPreviewHost, adCallback))
    }
}
