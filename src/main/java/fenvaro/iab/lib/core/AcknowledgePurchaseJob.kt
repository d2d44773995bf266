/*
 * Acknowledges a purchase on the billing client, logs the outcome, and hands the purchase to
 * processPurchase only on an OK response.
 */
package fenvaro.iab.lib.core

import billingext.logBillingResult
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.acknowledgePurchase
import app.billing.purchase.PurchaseWrapper

/**
 * Acknowledges the purchase and then processes it through [processPurchase].
 */
internal suspend fun BaseBillingHelper.acknowledgePurchase(params: AcknowledgePurchaseParams, purchase: PurchaseWrapper) {
    // A missing client leaves the result null, which skips processing.
    val billingResult = getOrConnectClient()?.acknowledgePurchase(params)
    logBillingResult("acknowledgePurchase", billingResult)
    if (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        processPurchase(purchase)
    }
}
