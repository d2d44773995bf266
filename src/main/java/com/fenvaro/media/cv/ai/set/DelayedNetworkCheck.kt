/*
 * Answers whether the active network is validated: true only when its capabilities exist and
 * include NET_CAPABILITY_VALIDATED. A missing active network or missing capability information
 * yields false rather than null.
 */
package com.fenvaro.media.cv.ai.set

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.withTimeoutOrNull

class DelayedNetworkCheck(
    private val context: Context
) {

    // null when the check does not finish within three seconds
    suspend fun check(): Boolean? {
        return withTimeoutOrNull(3000) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            return@withTimeoutOrNull networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        }
    }
}
