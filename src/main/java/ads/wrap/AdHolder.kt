package ads.wrap

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * kind 0 wraps an AdView and kind 1 wraps a NativeAd, which may be null. destroy and getAd cast by
 * kind.
 */
class AdHolder {

    @JvmField
    val kind: Int

    @JvmField
    val ad: Any?

    constructor(adView: AdView) {
        kind = 0
        this.ad = adView
    }

    constructor(ad: NativeAd?) {
        kind = 1
        this.ad = ad
    }

    fun destroy() {
        when (kind) {
            0 -> (ad as AdView).destroy()
            else -> (ad as NativeAd?)?.destroy()
        }
    }

    fun getAd(): Any? {
        return when (kind) {
            0 -> ad as AdView
            else -> ad as NativeAd?
        }
    }
}
