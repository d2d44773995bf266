// Stand-in for the ads library's manager (banners and preloaded native ad views); no ads SDK here, so it
// holds no ad views and shows nothing.
package ads

import android.app.Application
import android.view.View
import android.view.ViewGroup
import ads.wrap.AdHolder

class AdsManagerProvider private constructor(@JvmField val application: Application) {

    /** The preloaded native ad views: none here. */
    @JvmField
    val adViews: MutableList<View> = ArrayList()

    /** Shows the next preloaded native ad in container: there are none here. */
    fun showNativeAd(views: MutableListIterator<View>, holder: AdHolder, container: ViewGroup) = Unit

    /** Loads a banner into container: there is none to load, so it stays empty. */
    fun loadBanner(activity: android.app.Activity, container: ViewGroup?, listener: Any?) = Unit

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
