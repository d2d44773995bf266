package com.fenvaro.promotion.ads.helper

/**
 * Told by the ads helper when a request ends without anything to do.
 */
interface AdsHelperListener {
    fun onNoOp()
}
