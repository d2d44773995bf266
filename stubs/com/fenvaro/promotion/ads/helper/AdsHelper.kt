// Stand-in for the promotion SDK's ads helper (banners, interstitials, app-open ads). The SDK
// can't be had: this helper has no ad to show, so banners stay empty and every show answers false.
package com.fenvaro.promotion.ads.helper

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

    /** Leaves [container] empty: there is no banner to load. */
    fun loadBanner(context: Context, container: ViewGroup?, listener: Any?) {}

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
