package items

import android.content.Context
import app.billing.offer.OneTimeOffer
import app.billing.offer.SubscriptionOffer

/**
 * One row the VIP screen can offer: a subscription plan or a one-time product. paymentMode is the
 * reference offer whose price counts as the original price.
 */
sealed class BillingItem {
    abstract fun getName(context: Context): CharSequence
    abstract fun getTrialText(context: Context): CharSequence?
    abstract fun isCurrent(): Boolean
    abstract fun getOriginalPrice(): String?
    abstract fun getSummary(): String?
    abstract fun priority(): Long

    /** An owned offer is the one to keep selected. */
    fun isAvailable(): Boolean = isCurrent()
}

class SubscriptionItem(val offer: SubscriptionOffer, val paymentMode: SubscriptionOffer) : BillingItem() {
    private val recurring get() = offer.pricingPhases().last()

    override fun getName(context: Context): CharSequence =
        "${recurring.formattedPrice} / ${recurring.billingPeriod}"

    /** The free phase, if the offer opens with one. */
    override fun getTrialText(context: Context): CharSequence? =
        offer.pricingPhases().firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod

    override fun isCurrent(): Boolean = offer.isCurrentPlan

    override fun getOriginalPrice(): String? {
        if (paymentMode === offer) return null
        val base = paymentMode.pricingPhases().last()
        return if (base.priceAmountMicros > recurring.priceAmountMicros) base.formattedPrice else null
    }

    /** An intro price phase is told before the recurring one. */
    override fun getSummary(): String? {
        val phases = offer.pricingPhases()
        if (phases.size < 2) return null
        val intro = phases.first()
        return "${intro.formattedPrice} x ${intro.billingCycleCount} ${intro.billingPeriod}, ${recurring.formattedPrice} / ${recurring.billingPeriod}"
    }

    override fun priority(): Long = offer.priceMicros()
}

class OneTimeItem(val offer: OneTimeOffer, val paymentMode: OneTimeOffer) : BillingItem() {
    override fun getName(context: Context): CharSequence =
        offer.productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: offer.productId2

    override fun getTrialText(context: Context): CharSequence? = null

    override fun isCurrent(): Boolean = offer.purchase != null

    override fun getOriginalPrice(): String? {
        if (paymentMode === offer || paymentMode.priceMicros() <= offer.priceMicros()) return null
        return paymentMode.productDetails.oneTimePurchaseOfferDetails?.formattedPrice
    }

    override fun getSummary(): String? = null

    override fun priority(): Long = offer.priceMicros()
}
