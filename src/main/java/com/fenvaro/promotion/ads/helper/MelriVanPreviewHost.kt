package com.fenvaro.promotion.ads.helper

import config.AdLoadCallback

/** An app-open ad listener that is also told when no ad could be loaded. */
interface MelriVanPreviewHost : AdLoadCallback {
    fun onAdLoadFailed(message: String)
}
