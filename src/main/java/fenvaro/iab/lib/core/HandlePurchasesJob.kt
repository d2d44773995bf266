package fenvaro.iab.lib.core

import app.billing.purchase.PurchaseWrapper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

/**
 * Acknowledges each purchase that is not yet acknowledged; a successful acknowledgement hands it
 * to processPurchase. The update's purchases are snapshots: restorePurchase, run just before, may
 * have acknowledged (and processed) them since, so the store's current answer decides.
 */
internal suspend fun BaseBillingHelper.handlePurchases(purchases: List<PurchaseWrapper>) {
    val client = getOrConnectClient() ?: return
    val current = listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP).flatMap {
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(it).build()).purchasesList
    }
    for (purchase in purchases) {
        val now = current.firstOrNull { it.purchaseToken == purchase.purchase.purchaseToken } ?: purchase.purchase
        if (now.isAcknowledged) continue
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchase.purchaseToken)
            .build()
        acknowledgePurchase(params, purchase)
    }
}
