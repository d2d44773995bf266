/*
 * Counts native ad loads in attemptCounts[0] and reports remaining attempts out of maxAttempts to
 * an ErrorCallback, storing the remainder in attemptCounts[1] on failure.
 */
package ads.nativeloader

import callback.ErrorCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdLoadPoller(
    val attemptCounts: Array<Int>,
    val adLoader: NativeAdLoader2,
    val maxAttempts: Int,
    val progressCallback: ErrorCallback
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        attemptCounts[1] = maxAttempts - attemptCounts[0]
        progressCallback.invoke(error.toString(), attemptCounts[1])
    }

    override fun onAdLoaded() {
        attemptCounts[0]++
        // AdLoader.isLoading logs and answers false itself when the check fails.
        val isLoading = adLoader.adLoader?.isLoading ?: false
        // Reports only when the loader is idle and attempts remain; maxAttempts 3 after one load
        // reports 2.
        if (!isLoading) {
            val remaining = maxAttempts - attemptCounts[0]
            if (remaining > 0) {
                progressCallback.invoke("", remaining)
            }
        }
    }
}
