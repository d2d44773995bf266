// Stand-in for the native ad source base of the maker's promotion SDK (absent from the repo and not
// to be had), written from NativeAdLoader2; its members take the app's own ad types (AdHolder,
// AdRequestOptions, ErrorCallback). Each tier is requested with the id it has: the ads SDK refuses an
// empty one, and the next tier follows.
package adsource

import adconfig.AdRequestOptions
import adlistener.AdLoadListener
import ads.wrap.AdHolder
import android.content.Context
import android.view.ViewGroup
import callback.ErrorCallback
import com.fenvaro.promotion.ads.helper.AdRequestCallback

abstract class AdHelper {
    abstract fun loadAd(context: Context, container: ViewGroup?, adUnitId: String?, adCount: Int, listener: AdLoadListener?)

    abstract fun preloadAd(context: Context, screenHeightDp: Int, callback: AdRequestCallback?)

    abstract fun getPrimaryAdUnitId(context: Context): String

    abstract fun getSecondaryAdUnitId(context: Context): String

    abstract fun getTertiaryAdUnitId(context: Context): String

    abstract fun populateNativeAdView(adHolder: AdHolder, nativeAdView: ViewGroup): Boolean

    abstract fun loadNativeAd(
        context: Context,
        container: ViewGroup?,
        adUnitId: String,
        screenHeightDp: Int,
        placement: String?,
        color: Int,
        callback: AdRequestOptions?,
        onLoaded: ErrorCallback?
    )

    /**
     * Requests from the primary id on; a failure (a non-empty message) goes on to the next id.
     */
    fun requestAd(context: Context, container: ViewGroup?, screenHeightDp: Int, placement: String, color: Int, callback: AdRequestCallback?) {
        requestTier(context, container, 1, screenHeightDp, placement, color, callback)
    }

    private fun requestTier(context: Context, container: ViewGroup?, tier: Int, screenHeightDp: Int, placement: String, color: Int, callback: AdRequestCallback?) {
        if (tier > 3) return
        val id = when (tier) {
            1 -> getPrimaryAdUnitId(context)
            2 -> getSecondaryAdUnitId(context)
            else -> getTertiaryAdUnitId(context)
        }
        loadNativeAd(context, container, id, screenHeightDp, placement, color, callback as? AdRequestOptions) { message, _ ->
            if (message.isNotEmpty()) requestTier(context, container, tier + 1, screenHeightDp, placement, color, callback)
        }
    }
}
