package fenvaro.iab.lib.core

import android.util.Log
import billingext.logBillingResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.billing.purchase.PurchaseWrapper
import fenvaro.iab.lib.vip.PurchaseAnalyticsTracker

internal class PurchasesUpdatedListener(
    private val billingManager: BaseBillingHelper,
) {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        logBillingResult("onPurchasesUpdated", billingResult)
        Log.d("SampleIabApi", "onPurchasesUpdated: purchaseList=${purchases?.size}")

        // Any non-OK result, such as a user cancel, stops here, so neither restorePurchase nor
        // handlePurchases runs.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return

        // The work runs on IO in GlobalScope, so this callback returns at once and the job is not
        // tied to any caller's lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            // 1. Restore purchases list
            billingManager.restorePurchase()

            // 2. Hand the purchases that are not pending over
            val nonPendingPurchases = purchases?.map { PurchaseWrapper(it) }?.filter {
                // A raw purchaseState of 4 marks a pending purchase
                JSONObject(it.purchase.originalJson).optInt("purchaseState", 1) != 4
            }
            // A null purchase list still restores purchases but hands nothing over.
            if (nonPendingPurchases != null) {
                billingManager.handlePurchases(nonPendingPurchases)
            }

            // 3. The VIP state moves on, so that the offer screens and sale views pick their offers again
            (billingManager as PurchaseAnalyticsTracker).repository.stateFlow.value++
        }
    }
}
