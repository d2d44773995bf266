/*
 * Turns billing queries into items for a VIP purchase screen, using product IDs from string
 * resources and PurchaseAnalyticsTracker for the actual queries. pickSubscription is the main
 * path. It runs both product queries, finds the current subscription plan and any bought in-app
 * offer, and picks a default one-time item by user type. It returns ErrorState when that item is
 * already owned, EmptyState when nothing came back, or SuccessState with an ordered item list.
 * processPurchase then starts the billing flow for the item the user picked, and matchesAny checks
 * purchases against every configured ID.
 */
package fenvaro.iab.lib.vip

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import android.content.SharedPreferences
import items.BillingItem
import items.OneTimeItem
import items.SubscriptionItem
import kotlinx.coroutines.flow.MutableStateFlow
import app.billing.purchase.PurchaseWrapper
import states.ApiState
import states.EmptyState
import states.ErrorState
import states.SuccessState

class VipManager(
    internal val context: Context
) {

    private val helper = PurchaseAnalyticsTracker(this, context)

    val stateFlow = MutableStateFlow(0)

    /**
     * Runs VipPreferences.init(context) on each read, while prefsHolder calls it once on first use
     * and keeps its preferences.
     */
    internal val vipController: VipPreferences
        get() = VipPreferences.init(context)

    val prefsHolder: Lazy<SharedPreferences> = lazy { VipPreferences.init(context).preferences }

    companion object {

        var instance: VipManager? = null

        /**
         * 打开指定商品人会员管理页面
         */
        fun openSubscriptions(activity: FragmentActivity, item: SubscriptionItem?) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // With an item, the link adds that subscription's product ID; with null, it opens the
            // general subscriptions page for this package.
            intent.data = Uri.parse(
                item?.let {
                    "http://play.google.com/store/account/subscriptions?package=${activity.packageName}&sku=${it.offer.productId3}"
                } ?: "http://play.google.com/store/account/subscriptions?package=${activity.packageName}"
            )
            activity.startActivity(intent)
            return
        }

    }

    /**
     * Each monthly offer gets as paymentMode a base-tagged offer with the same price phase, or
     * itself. Example: A (base, phase P) and B (promo, phase P) give items (A, A) and (B, A).
     * Returns null when the query returns null.
     */
    suspend fun queryBaseProducts(): List<SubscriptionItem>? {
        val detailsList = helper.querySubscriptionDetailsWithOffers(
            getString2(R.string.subscription_monthly_id)
        )
        val baseDetailsList =
            detailsList?.filter { it.offerDetails.offerTags.contains("base") }
        return detailsList?.map { offer ->
            SubscriptionItem(
                offer = offer,
                paymentMode = baseDetailsList?.firstOrNull { it.pricePhase == offer.pricePhase }
                    ?: offer,
            )
        }
    }

    /**
     * Every item shares the product_id detail as paymentMode if it came back, else uses its own
     * offer.
     */
    suspend fun queryProducts(): List<OneTimeItem>? {
        val detailsList = helper.queryProductDetailsList(
            getString2(R.string.product_id),
            getString2(R.string.subscription_base_normal_id),
            getString2(R.string.subscription_base_new_id),
            getString2(R.string.subscription_base_old_id),
        )
        val baseDetails = detailsList?.find { it.productId2 == getString2(R.string.product_id) }
        return detailsList?.map {
            OneTimeItem(
                offer = it,
                paymentMode = baseDetails ?: it,
            )
        }
    }

    suspend fun refresh() {
        helper.restorePurchase()
    }

    suspend fun pickSubscription(
        vipActivator: Int,
        startTimeMillis: Long?,
        expiryTimeMillis: Int?
    ): ApiState? {
        // Returns null only if a query fails. Empty lists still go on and can end as EmptyState.
        val products = queryBaseProducts() ?: return null
        val offers = queryProducts() ?: return null

        // The current plan among the subsOffersArray subscriptions; null if the query fails or no
        // plan is current.
        val start = helper.querySubscriptionDetailsWithOffers(
            *context.resources.getStringArray(R.array.subsOffersArray)
        )?.firstOrNull { it.isCurrentPlan }?.let {
            SubscriptionItem(it, it)
        }

        // The first in-app offer that carries a purchase, wrapped with itself as paymentMode.
        val paid = helper.queryProductDetailsList(
            *context.resources.getStringArray(R.array.inAppOffersArray)
        )?.find { it.purchase != null }?.let {
            OneTimeItem(it, it)
        }

        // 1: new user, 2: old user, anything else: normal user
        val wantId: String = when (vipActivator) {
            1 -> getString2(R.string.subscription_base_new_id)
            2 -> getString2(R.string.subscription_base_old_id)
            else -> getString2(R.string.subscription_base_normal_id)
        }

        // First hit wins: the bought in-app offer, any owned item in offers, the user-type ID, the
        // normal base ID, then the highest price. This is null only when paid is null and offers
        // is empty.
        val defSubscription = paid ?: offers.find { return@find it.offer.purchase != null } ?: offers.find {
            return@find it.offer.productId2 == wantId
        } ?: offers.find {
            return@find it.offer.productId2 == getString2(R.string.subscription_base_normal_id)
        } ?: offers.maxByOrNull { it.offer.priceMicros() }

        return run {
            // An owned default means a one-time purchase already exists. The state carries the
            // current plan, from start or else from products.
            if (defSubscription != null && defSubscription.offer.purchase != null) return@run ErrorState(
                detail = start ?: products.find { i -> i.offer.isCurrentPlan }
            )
            val newProducts = offers + products

            // Returns EmptyState only when both lists are empty.
            if (newProducts.isEmpty()) return@run EmptyState

            val wantOffer: String = when (vipActivator) {
                1 -> "newuser"
                2 -> "olduser"
                else -> "normal"
            }

            // Keeps one subscription per price phase: the current plan, then the user-type tag,
            // then normal, then the highest price. Example: phase P holds a (normal) and b
            // (newuser) with vipActivator 1, so b is kept. maxBy cannot throw here because groupBy
            // yields no empty group.
            val filteredProducts = products.groupBy {
                it.offer.pricePhase
            }.map { entry ->
                entry.value.find {
                    it.offer.isCurrentPlan
                } ?: entry.value.find {
                    wantOffer in it.offer.offerDetails.offerTags
                } ?: entry.value.find {
                    "normal" in it.offer.offerDetails.offerTags
                } ?: entry.value.maxBy {
                    it.offer.priceMicros()
                }
            }.sortedWith(ChoiceOrderComparator())

            val items = ArrayList<BillingItem>()

            // The list is built in order: the current plan first, then the per-phase subscriptions
            // in comparator order, then the default one-time item last.
            if (start != null) items.add(start)
            items.addAll(filteredProducts)
            if (defSubscription != null) items.add(defSubscription)

            SuccessState(
                items = items,
                offers = newProducts,
                formerStartTimeMillis = startTimeMillis,
                formerExpiryTimeMillis = expiryTimeMillis,
            )
        }
    }

    /**
     * Subscriptions switch through launchSubscriptionUpdate with the subsOffersArray IDs, and
     * one-time items go through launchBillingFlow. Any other BillingItem type does nothing.
     */
    suspend fun processPurchase(activity: FragmentActivity, item: BillingItem) {
        when (item) {
            is SubscriptionItem -> helper.launchSubscriptionUpdate(
                activity,
                item.offer,
                context.resources.getStringArray(R.array.subsOffersArray)
            )
            is OneTimeItem -> {
                helper.launchBillingFlow(
                    activity = activity,
                    offer = item.offer
                )
            }
        }
    }

    internal fun getString2(@StringRes id: Int): String {
        return context.getString(id)
    }

    /**
     * True if any wrapper matches one of the five single IDs or an entry in either offer array;
     * false for an empty list.
     */
    fun matchesAny(its: ArrayList<PurchaseWrapper>): Boolean {
        return its.any { wrapper ->
            wrapper.matches(
                getString2(R.string.subscription_monthly_id),
                getString2(R.string.product_id),
                getString2(R.string.subscription_base_normal_id),
                getString2(R.string.subscription_base_new_id),
                getString2(R.string.subscription_base_old_id),
                *context.resources.getStringArray(R.array.subsOffersArray),
                *context.resources.getStringArray(R.array.inAppOffersArray),
            )
        }
    }

}
