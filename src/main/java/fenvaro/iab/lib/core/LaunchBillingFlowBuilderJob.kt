package fenvaro.iab.lib.core

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult

/**
 * Launches a billing flow from a params builder.
 * @return null if Google Play billing service is not available.
 */
suspend fun BaseBillingHelper.launchBillingFlow(activity: Activity, paramsBuilder: BillingFlowParams.Builder): BillingResult?
        = getOrConnectClient()?.launchBillingFlow(activity, paramsBuilder.build())
