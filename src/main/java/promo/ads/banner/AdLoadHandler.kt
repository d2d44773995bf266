/*
 * Takes the result of an ad request and hands it to its destination. Each constructor fills the
 * same four untyped fields with different types: the first stores a banner slot, its state and
 * placement info for accept, and the second stores a view container, a native ad loader and
 * request options for onNativeAdLoaded. A loaded native ad is first passed to every shared
 * listener. It is then placed into the container, replacing any earlier ad, or destroyed if the
 * container is no longer waiting.
 */
package promo.ads.banner

import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener as AdLoadListener
import ads.nativeloader.NativeAdLoader
import adconfig.AdRequestOptions
import ads.wrap.AdHolder
import android.view.ViewGroup
import callback.ResultHandler
import com.google.android.gms.ads.nativead.NativeAd
import functions.ValueCallback

class AdLoadHandler : ResultHandler<AdRenderer>, AdLoadListener {
    /**
     * The fields are typed Any? because their meaning depends on the constructor, and each method
     * casts them back to the types it expects.
     */
    @JvmField
    val index: Int
    @JvmField
    val options: Any?
    @JvmField
    val registry: Any?
    @JvmField
    val target: Any?

    public constructor(
        bannerSlot: BannerSlot?,
        slotState: SlotState?,
        placementInfo: PlacementInfo?,
        i2: Int
    ) {
        this.target = bannerSlot
        this.registry = slotState
        this.options = placementInfo
        this.index = i2
    }

    public constructor(
        viewGroup: ViewGroup?,
        nativeAdLoader: NativeAdLoader?,
        i2: Int,
        requestOptions: AdRequestOptions?
    ) {
        this.target = viewGroup
        this.registry = nativeAdLoader
        this.options = requestOptions
        this.index = i2
    }

    /**
     * Works only on an instance built by the first constructor; otherwise the cast of target
     * throws, and a null slot fails at the !! call.
     */
    override fun accept(adRenderer: AdRenderer) {
        val slot: BannerSlot? = target as BannerSlot?
        adRenderer.render(slot!!.id, slot.size, registry as SlotState?, options as PlacementInfo?, index)
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // The listeners get the ad before the container check runs, so they see it even if it is
        // destroyed afterwards.
        val callbacks = com.fenvaro.promotion.ads.admob.NativeAdCallbacks.shared.listeners as ArrayList<ValueCallback>
        val it: Iterator<ValueCallback> = callbacks.iterator()
        while (it.hasNext()) {
            it.next().invoke(nativeAd)
        }
        val viewGroup: ViewGroup? = target as ViewGroup?
        if (viewGroup != null) {
            val nativeAdLoader: NativeAdLoader = registry as NativeAdLoader
            val containsKey: Boolean = nativeAdLoader.adHolders.containsKey(viewGroup)
            val pendingViews = nativeAdLoader.pendingViews
            val adHolders = nativeAdLoader.adHolders
            val requestOptions: AdRequestOptions = options as AdRequestOptions
            val i2: Int = index
            if (containsKey) {
                // The container already holds an ad: replace it and release the old one
                val adHolder: AdHolder? = adHolders.get(viewGroup) as AdHolder?
                pendingViews.remove(viewGroup)
                val adHolder2 = AdHolder(nativeAd)
                adHolders.put(viewGroup, adHolder2)
                // The old holder is destroyed only when it wraps a different ad, so delivering the
                // same ad again cannot destroy the ad that was just stored.
                if (adHolder != null && adHolder.getAd() != nativeAd) {
                    adHolder.destroy()
                }
                nativeAdLoader.populateNativeAdView(viewGroup, nativeAd, adHolder2, i2, requestOptions)
                return
            }
            // The container is taken out of pendingViews before its holder is stored, so a later
            // delivery for it takes the replace path above.
            if (pendingViews.contains(viewGroup)) {
                pendingViews.remove(viewGroup)
                val adHolder3 = AdHolder(nativeAd)
                adHolders.put(viewGroup, adHolder3)
                nativeAdLoader.populateNativeAdView(viewGroup, nativeAd, adHolder3, i2, requestOptions)
                return
            }
            // No container is waiting for this ad any more
            nativeAd.destroy()
        }
    }
}
