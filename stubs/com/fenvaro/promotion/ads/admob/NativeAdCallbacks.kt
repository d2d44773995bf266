// Stand-in for the maker's promotion SDK (absent, not to be had): the shared list of listeners told
// of every loaded native ad. Nothing registers one here.
package com.fenvaro.promotion.ads.admob

class NativeAdCallbacks {
    @JvmField
    val listeners: ArrayList<functions.ValueCallback> = ArrayList()

    companion object {
        @JvmField
        val shared = NativeAdCallbacks()
    }
}
