package com.fenvaro.promotion.ads.admob.interstitial

/**
 * The rule that decides when an interstitial may be shown; [adsAvailable] follows the ad pool's
 * availability reports.
 */
class InterstitialAdsRule {
    @JvmField
    var adsAvailable: Boolean = false

    fun logTag(): String = "InterstitialAdsRule"
}
