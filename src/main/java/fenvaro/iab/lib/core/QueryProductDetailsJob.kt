package fenvaro.iab.lib.core

import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

/**
 * Queries product details.
 * @return null if Google Play billing service is not available.
 */
suspend fun BaseBillingHelper.queryProductDetails(
    params: QueryProductDetailsParams
): ProductDetailsResult? {
    // Null here means billing is unavailable, which differs from a returned result carrying an
    // error code.
    val billingClient = getOrConnectClient() ?: return null
    return billingClient.queryProductDetails(params)
}
