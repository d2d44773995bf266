package ads.nativeloader

import adsdk.AdError
import adsdk.AdListenerBase
import adutil.AdLogger
import callback.ErrorCallback

import android.os.RemoteException

class AdLoadPoller(
    val attemptCounts: Array<Int>,
    val adLoader: NativeAdLoader2,
    val maxAttempts: Int,
    val progressCallback: ErrorCallback
) : AdListenerBase() {

    override fun reportProgress(error: AdError) {
        // Slot 0 counts polls and slot 1 holds the attempts left, e.g. maxAttempts 5 after 2 polls
        // gives 3.
        attemptCounts[1] = maxAttempts - attemptCounts[0]
        progressCallback.invoke(error.toString(), attemptCounts[1])
    }

    override fun pollLoadingState() {
        attemptCounts[0]++
        val isLoading = try {
            adLoader.adLoader?.let { it.delegate.c() } ?: false
        } catch (e: RemoteException) {
            AdLogger.logWarning("Failed to check if ad is loading.", e)
            false
        }
        if (!isLoading) {
            val remaining = maxAttempts - attemptCounts[0]
            // The callback fires only while attempts remain; once polls reach maxAttempts it is no
            // longer invoked.
            if (remaining > 0) {
                progressCallback.invoke("", remaining)
            }
        }
    }
}
