// Stand-in for the ads library's manager (banners and preloaded native ad views). It preloads its native
// ad views through the app's NativeAdLoader2 and hands banners to the promotion helper; with no ad id no
// ad loads, so it holds no ad views and shows nothing.
package ads

import adconfig.AdRequestOptions
import ads.nativeloader.NativeAdLoader2
import android.app.Application
import android.view.View
import android.view.ViewGroup
import ads.wrap.AdHolder
import com.fenvaro.promotion.ads.helper.AdRequestCallback
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.gms.ads.nativead.NativeAdView

class AdsManagerProvider private constructor(@JvmField val application: Application) {

    /** The preloaded native ad views. */
    @JvmField
    val adViews: MutableList<View> = ArrayList()

    private val preloader = NativeAdLoader2()

    init {
        preloader.preloadAd(application, 1, Preload())
    }

    /** A preloaded ad, filled into an ad view by the preloader, joins the ad views. */
    private inner class Preload : AdRequestCallback, AdRequestOptions {
        override fun shouldShowAdView() = true
        override fun onAdChoiceClick() {}
        override fun onAdShown(adHolder: AdHolder) {
            val view = NativeAdView(application)
            if (preloader.populateNativeAdView(adHolder, view)) adViews.add(view)
        }
        override fun clearLoadAdCallback() {}
    }

    /** Shows the next preloaded native ad view in container, which then leaves the preloaded ones. */
    fun showNativeAd(views: MutableListIterator<View>, holder: AdHolder, container: ViewGroup) {
        if (!views.hasNext()) return
        val view = views.next()
        views.remove()
        container.removeAllViews()
        container.addView(view)
    }

    /** Hands the banner slot to the promotion helper, which asks for its native ad. */
    fun loadBanner(activity: android.app.Activity, container: ViewGroup?, listener: Any?) =
        AdsHelper.getInstance(application).loadBanner(activity, container, listener)

    /** Removes the banner views from container. */
    fun destroyBanner(container: ViewGroup?) {
        container?.removeAllViews()
    }

    companion object {
        @Volatile
        private var instance: AdsManagerProvider? = null

        @JvmStatic
        fun getInstance(application: Application): AdsManagerProvider =
            instance ?: synchronized(this) {
                instance ?: AdsManagerProvider(application).also { instance = it }
            }
    }
}
