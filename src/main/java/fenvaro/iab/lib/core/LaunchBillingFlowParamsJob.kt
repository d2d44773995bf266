package fenvaro.iab.lib.core

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult

/**
 * Launches a billing flow from params.
 * @return null if Google Play billing service is not available.
 */
suspend fun BaseBillingHelper.launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult?
        = getOrConnectClient()?.launchBillingFlow(activity, params)
