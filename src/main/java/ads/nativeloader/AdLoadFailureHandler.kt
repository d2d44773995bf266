/*
 * An AdMob listener that passes load failures to an ErrorCallback with a fixed code, and clears
 * the request options' load callback once the ad is closed.
 */
package ads.nativeloader

import adconfig.AdRequestOptions
import callback.ErrorCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdLoadFailureHandler(
    val listener: AdRequestOptions,
    val callback: ErrorCallback,
    val errorCode: Int
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        callback.invoke(error.toString(), errorCode)
    }

    override fun onAdClosed() {
        listener.clearLoadAdCallback()
    }
}
