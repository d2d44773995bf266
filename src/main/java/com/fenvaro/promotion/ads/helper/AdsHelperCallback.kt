package com.fenvaro.promotion.ads.helper

/**
 * Called back by the ads helper once its ad step is over (shown, skipped or not available).
 */
interface AdsHelperCallback {
    fun onComplete() {}
}
