// Stand-in for the promotion SDK's ads helper (banners, interstitials, app-open ads). The SDK
// can't be had: a banner slot asks the app's NativeAdLoader for its ad (AdLoadHandler fills the slot
// once one loads; with no ad id none does), and every show answers false.
package com.fenvaro.promotion.ads.helper

import adconfig.AdRequestOptions
import ads.nativeloader.NativeAdLoader
import ads.wrap.AdHolder
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import java.lang.ref.WeakReference

class AdsHelper private constructor(@JvmField val context: Context) {
    @JvmField var done = false
    @JvmField var showOnResume = false
    @JvmField var reloadOnResume = false
    @JvmField var skipNextShow = false
    @JvmField var activityRef: WeakReference<Activity>? = null
    @JvmField val excludedActivities: MutableList<Class<*>> = ArrayList()

    fun canShowAds(): Boolean = false

    fun finish() {
        done = true
    }

    /** The banner slots' native ads. */
    private val nativeAdLoader = NativeAdLoader(0)

    /** Asks for a native ad in [container]; the loaded ad replaces the slot's content. */
    fun loadBanner(context: Context, container: ViewGroup?, listener: Any?) {
        if (container != null) nativeAdLoader.loadAd(context, container, "", 0, BannerOptions)
    }

    private object BannerOptions : AdRequestOptions {
        override fun shouldShowAdView() = true
        override fun onAdChoiceClick() {}
        override fun onAdShown(adHolder: AdHolder) {}
        override fun clearLoadAdCallback() {}
    }

    fun destroyBanner(container: ViewGroup?, placement: Int) {
        container?.removeAllViews()
    }

    /** Returns whether an interstitial was shown: never. */
    fun showInterstitialAd(activity: Activity, listener: Any?): Boolean = false

    companion object {
        @Volatile private var instance: AdsHelper? = null

        @JvmStatic
        fun getInstance(application: Application): AdsHelper =
            instance ?: synchronized(this) {
                instance ?: AdsHelper(application.applicationContext).also { instance = it }
            }

        @JvmStatic
        fun reloadAd(helper: AdsHelper) {}

        @JvmStatic
        fun showAd(helper: AdsHelper, activity: Activity) {}

        @JvmStatic
        fun onAppOpenAdClosed(helper: AdsHelper) {
            helper.skipNextShow = false
        }
    }
}
