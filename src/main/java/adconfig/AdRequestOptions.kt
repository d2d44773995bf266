package adconfig

import ads.wrap.AdHolder

/**
 * What the screen that asked for a native ad decides and hears: whether the ad view may replace
 * the container's content, the AdChoices tap, the shown ad, and the end of its load callback.
 */
interface AdRequestOptions {
    fun shouldShowAdView(): Boolean
    fun onAdChoiceClick()
    fun onAdShown(adHolder: AdHolder)
    fun clearLoadAdCallback()
}
