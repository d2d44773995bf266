// Stand-in for the promotion SDK's deferred ad step (the SDK can't be had): there is no ad to show,
// so running it finishes the helper and completes the callback. Reached only from app.media.select.TaskWrapper.
package com.fenvaro.promotion.ads.helper

class HelperAction(@JvmField val helper: AdsHelper, @JvmField val callback: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        helper.finish()
        (callback as? AdsHelperCallback)?.onComplete()
    }
}
