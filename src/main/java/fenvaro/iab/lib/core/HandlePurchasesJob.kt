package fenvaro.iab.lib.core

import app.billing.purchase.PurchaseWrapper
import com.android.billingclient.api.AcknowledgePurchaseParams

/**
 * Acknowledges each purchase that is not yet acknowledged; a successful acknowledgement hands it
 * to processPurchase.
 */
internal suspend fun BaseBillingHelper.handlePurchases(purchases: List<PurchaseWrapper>) {
    for (purchase in purchases) {
        if (purchase.purchase.isAcknowledged) continue
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchase.purchaseToken)
            .build()
        acknowledgePurchase(params, purchase)
    }
}
