package ads.nativeloader

import adcallback.ErrorCallback
import adconfig.AdRequestOptions
import ads.AdError
import ads.AdListenerBase

/**
 * Passes load failures to callback as text with the fixed errorCode. Closing clears the listener's
 * load callback.
 */
class AdLoadFailureHandler(
    val listener: AdRequestOptions,
    val callback: ErrorCallback,
    val errorCode: Int
) : AdListenerBase() {
    override fun onAdFailedToLoad(error: AdError) {
        callback.invoke(error.toString(), errorCode)
    }

    override fun onAdClosed() {
        listener.clearLoadAdCallback()
    }
}
