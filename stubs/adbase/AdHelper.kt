// Stand-in for the native ad helper base of the maker's promotion SDK (absent from the repo and not
// to be had), written from NativeAdLoader and AdLoadHandler; its members take the app's own ad
// types (AdHolder, AdRequestOptions, ErrorCallback). Each tier is requested with the id it has: the
// ads SDK refuses an empty one, and the next tier follows.
package adbase

import adconfig.AdRequestOptions
import ads.wrap.AdHolder
import android.content.Context
import android.view.ViewGroup
import callback.ErrorCallback
import com.fenvaro.promotion.ads.helper.AdRequestCallback

abstract class AdHelper {
    /** Every container an ad was asked for. */
    @JvmField
    val mViewGroupList: MutableList<ViewGroup> = ArrayList()

    /** Containers waiting for a requested ad. */
    @JvmField
    val pendingViews: MutableList<ViewGroup> = ArrayList()

    /** The ad each container shows. */
    @JvmField
    val adHolders: MutableMap<ViewGroup, AdHolder> = HashMap()

    abstract fun loadAd(context: Context, viewGroup: ViewGroup, layoutResId: String, iconResId: Int, callback: AdRequestOptions)

    abstract fun getPrimaryAdUnitId(context: Context): String

    abstract fun getSecondaryAdUnitId(context: Context): String

    abstract fun getTertiaryAdUnitId(context: Context): String

    abstract fun preloadAd(context: Context, adType: Int, callback: AdRequestCallback)

    abstract fun requestNativeAd(
        context: Context,
        viewGroup: ViewGroup?,
        id: String,
        sort: Int,
        adRequestOptions: String,
        resId: Int,
        callback: AdRequestOptions,
        type: ErrorCallback
    )

    abstract fun canHandleClick(adHolder: AdHolder, viewGroup: ViewGroup): Boolean

    /**
     * Requests an ad for viewGroup from tier sort on (1 primary, 2 secondary, 3 tertiary id); a
     * failed tier goes on to the next one.
     */
    fun startAdRequest(context: Context, viewGroup: ViewGroup?, sort: Int, placement: String, resId: Int, callback: AdRequestOptions) {
        if (sort > 3) {
            if (viewGroup != null) pendingViews.remove(viewGroup)
            return
        }
        val id = when (sort) {
            1 -> getPrimaryAdUnitId(context)
            2 -> getSecondaryAdUnitId(context)
            else -> getTertiaryAdUnitId(context)
        }
        if (viewGroup != null && !pendingViews.contains(viewGroup)) pendingViews.add(viewGroup)
        requestNativeAd(context, viewGroup, id, sort, placement, resId, callback) { _, tier ->
            startAdRequest(context, viewGroup, tier + 1, placement, resId, callback)
        }
    }
}
