/*
 * Pairs a Play Billing product's one-time offer with the user's purchase, if any, exposes its
 * price in micros and logs a summary when built.
 */
package app.billing.offer

import android.util.Log
import app.billing.purchase.PurchaseWrapper
import com.android.billingclient.api.ProductDetails

class OneTimeOffer(val productDetails: ProductDetails, val purchase: PurchaseWrapper?) {
    fun priceMicros(): Long {
        // Products with no one-time offer details report 0 instead of null.
        return productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
    }

    val productId2: String
        get() = productDetails.productId

    override fun toString(): String {
        return ("NimbusIabOfferOnetime:"
                + productId2
                + ":-"
                + (productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: "")
                + "-" + "isBought=" + (purchase != null))
    }

    init {
        Log.d("NimbusIabOfferOnetime", this.toString())
    }
}
