package ads.wrap

import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.ads.Fb_2

/**
 * kind 0 wraps an AdView and kind 1 wraps an Fb_2, which may be null. destroy and getAd cast by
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

    constructor(ad: Fb_2?) {
        kind = 1
        this.ad = ad
    }

    fun destroy() {
        when (kind) {
            0 -> (ad as AdView).a()
            else -> (ad as Fb_2).k()
        }
    }

    fun getAd(): Any? {
        return when (kind) {
            0 -> ad as AdView
            else -> ad as Fb_2?
        }
    }
}
