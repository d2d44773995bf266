/*
 * Ends billing connections with a running count of closes and logs billing results under one tag.
 * startCount is not changed here and is only shown in the close log.
 */
package logging

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/**
 * Billing client bookkeeping: counts started and closed connections and logs billing results.
 */
object RoomQueryUtil {
    @JvmField var startCount = 0
    @JvmField var endCount = 0

    @JvmStatic
    fun closeClient(client: BillingClient) {
        client.endConnection()
        endCount++
        Log.d("AcmeIabApi", "endConnection:start=$startCount,end=$endCount")
    }

    @JvmStatic
    fun logResult(name: String, result: BillingResult?) {
        // A null result is logged as having no billing client instead of being read.
        if (result == null) {
            Log.d("AcmeIabApi", "$name: no billing client")
        } else {
            Log.d("AcmeIabApi", "$name: code=${result.responseCode}, msg=${result.debugMessage}")
        }
    }
}
