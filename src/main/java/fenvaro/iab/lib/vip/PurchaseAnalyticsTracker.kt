/*
 * Turns a completed purchase into a Firebase purchase analytics event. The first product id picks
 * the path: the subscription id is matched against queried base offers by a product-and-base-plan
 * key, and any other id is matched against queried one-time products. Either path puts the
 * transaction id, item id, price and currency into one bundle and logs it, and a missing match
 * ends without logging.
 */
package fenvaro.iab.lib.vip

import android.content.Context
import android.os.Bundle
import app.billing.purchase.PurchaseWrapper
import com.google.firebase.analytics.FirebaseAnalytics
import fenvaro.iab.lib.core.BaseBillingHelper

class PurchaseAnalyticsTracker(
    internal val repository: VipManager,
    context: Context
) : BaseBillingHelper(context) {
    override suspend fun processPurchase(purchase: PurchaseWrapper) {
        // Only the first product id is used, and a purchase with no products logs nothing.
        val purchaseId = purchase.purchase.products.firstOrNull() ?: return
        val purchaseToken = purchase.purchase.purchaseToken
        val params = Bundle().apply {
            putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchaseToken)
        }
        val isBase = purchaseId == repository.getString2(R.string.cct_subscription)
        if (isBase) {
            //订阅基础商品
            val options = repository.queryBaseProducts() ?: return
            val option = options.firstOrNull {
                val details = it.offer
                // The offer key is stored in the purchase's obfuscated profile id
                val key = "${details.productId3}-${details.offerDetails.basePlanId}"
                purchase.purchase.accountIdentifiers?.obfuscatedProfileId == key
            }
            // No offer whose key matches means no event.
            if (option === null) return
            params.putString(
                FirebaseAnalytics.Param.ITEM_ID,
                purchase.purchase.accountIdentifiers?.obfuscatedProfileId!!
            )
            params.putDouble(
                FirebaseAnalytics.Param.VALUE,
                option.offer.priceMicros() / 1e6
            )
            params.putString(
                FirebaseAnalytics.Param.CURRENCY,
                option.offer.pricingPhases().last().priceCurrencyCode
            )
            trackPurchase(params)
        } else {
            //产品
            val products = repository.queryProducts() ?: return
            val product = products.firstOrNull { purchaseId == it.offer.productId2 }
            if (product === null) return
            params.putString(FirebaseAnalytics.Param.ITEM_ID, purchaseId)
            params.putDouble(
                FirebaseAnalytics.Param.VALUE,
                product.offer.priceMicros() / 1e6
            )
            params.putString(
                FirebaseAnalytics.Param.CURRENCY,
                product.offer.productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
                    ?: "USD"
            )
            trackPurchase(params)
        }
    }

    private fun trackPurchase(params: Bundle) {
            // The instance is looked up from the manager's context on each call.
            val analytics = FirebaseAnalytics.getInstance(repository.context)
            analytics.logEvent(
                FirebaseAnalytics.Event.PURCHASE,
                params
            )
    }
}
