package app.billing.purchase

import com.android.billingclient.api.Purchase

/**
 * One owned purchase, as the billing helper and the VIP manager pass it around.
 */
class PurchaseWrapper(val purchase: Purchase) {
    /** True if the purchase holds any of the given product ids. */
    fun matches(vararg productIds: String): Boolean {
        return purchase.products.any { it in productIds }
    }

    override fun toString(): String = "PurchaseWrapper(${purchase.products})"
}
