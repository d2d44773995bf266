/*
 * Wraps one subscription offer of a Play Billing product and reads its price and billing period
 * from the first pricing phase only. It logs a summary as soon as it is built.
 */
package app.billing.offer

import android.util.Log
import app.util3.SharedUtils
import com.android.billingclient.api.ProductDetails

class SubscriptionOffer(
    val productDetails: ProductDetails,
    val offerDetails: ProductDetails.SubscriptionOfferDetails,
    val isCurrentPlan: Boolean
) {
    fun priceMicros(): Long {
        // first() throws NoSuchElementException on an empty phase list, and later phases never
        // affect this price.
        return pricingPhases().first().priceAmountMicros
    }

    fun pricingPhases(): List<ProductDetails.PricingPhase> {
        return offerDetails.pricingPhases.pricingPhaseList
    }

    val productId3: String
        get() = productDetails.productId

    /**
     * Evaluated once at construction from the first phase, so the same empty-list rule applies
     * here.
     */
    val pricePhase: RankedOffer =
        SharedUtils.parseBillingPeriod(
            pricingPhases().first()
        )

    /**
     * Log text; isCurrentPlan also marks the plan the user owns now.
     */
    override fun toString(): String {
        return ("NimbusIabOfferSubs:"
                + productId3 + "-"
                + offerDetails.basePlanId + "-" + offerDetails.offerId
                + ":" + pricingPhases().first().billingPeriod + "x" + pricingPhases().first(
        ).billingCycleCount + "-"
                + pricingPhases().first().formattedPrice
                + "-" + "tags" + offerDetails.offerTags
                + "-" + "currPlan=" + this.isCurrentPlan)
    }

    init {
        Log.d("NimbusIabOfferSubs", this.toString())
    }
}
