package com.fenvaro.promotion.ads.helper

import adload.AdLoadResult

/** Hands an ad load result on to whoever waits for it. */
interface AdLoadDispatcher {
    fun dispatch(result: AdLoadResult)
}
