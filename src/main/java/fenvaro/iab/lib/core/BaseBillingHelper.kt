/*
 * Wraps the Play Billing client for product lookup, purchase and upgrade flows, and purchase
 * restore, while subclasses decide what happens to a newly acknowledged purchase. Each query
 * reaches the client through getOrConnectClient, which, under a mutex, reuses the cached ready
 * client or builds new ones through connectWithRetry and connectBillingClient. Product detail
 * queries are joined with owned purchases of the same type, so each returned offer carries its
 * matching purchase or a current-plan flag. queryPurchasesByType keeps only purchased items and
 * acknowledges the unacknowledged ones. Both launch methods read the billingClient field directly,
 * so a query must have connected it beforehand.
 */
package fenvaro.iab.lib.core

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import fenvaro.iab.lib.core.utils.MutexGate
import fenvaro.iab.lib.vip.PurchaseAnalyticsTracker
import fenvaro.iab.lib.vip.VipManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.RoomQueryUtil
import app.billing.purchase.PurchaseWrapper
import app.billing.offer.OneTimeOffer
import app.billing.offer.SubscriptionOffer

abstract class BaseBillingHelper(context: Context) {

    /**
     * The application context is kept so the helper never holds on to the passed Activity or other
     * short-lived context.
     */
    internal val appContext: Context = context.applicationContext
    /**
     * Holds the last client that connected; it is replaced only inside getOrConnectClient while
     * the mutex is held.
     */
    internal var billingClient: BillingClient? = null
    internal val mutex = Mutex()

    /**
     * Called by queryPurchasesByType on the IO dispatcher, and only after the acknowledge call for
     * that purchase returned response code 0.
     */
    abstract suspend fun processPurchase(purchase: PurchaseWrapper)

    suspend fun getOrConnectClient(): BillingClient? {
        // The lock is held through every retry, so concurrent callers wait for one connection
        // attempt and then share its client instead of opening parallel ones.
        mutex.withLock {
            val client = billingClient
            if (client != null && client.isReady) return billingClient
            // A client that exists but is not ready is handed to RoomQueryUtil.closeClient and
            // dropped before reconnecting.
            billingClient?.let { RoomQueryUtil.closeClient(it) }
            billingClient = null
            val newClient = connectWithRetry(4)
            // On failure the field stays null, so the next call starts a new round of attempts.
            if (newClient != null) {
                billingClient = newClient
            }
            return newClient
        }
    }

    // One attempt right away, then up to maxRetry more with a growing delay
    suspend fun connectWithRetry(maxRetry: Int): BillingClient? {
        connectBillingClient()?.let { return it }
        var retry = 0
        while (retry < maxRetry) {
            // The waits grow by 100 ms each time: with maxRetry 4 they are 100, 200, 300 and 400
            // ms, which gives five attempts over at least one second.
            delay(retry * 100 + 100L)
            connectBillingClient()?.let { return it }
            retry++
        }
        return null
    }

    suspend fun connectBillingClient(): BillingClient? {
        // A new client is built on every attempt, so a failed attempt never reuses state from an
        // earlier one.
        val client = BillingClient.newBuilder(appContext)
            .setListener(BillingListener(this))
            .enableUserChoiceBilling(BillingListener(this))
            .enablePendingPurchases()
            .build()
        val connectionListener = MutexGate()
        client.startConnection(object : BillingClientStateListener {
            // Both setup-finished and disconnected call close on the gate; which one fired is not
            // recorded, and readiness is checked after the wait instead.
            override fun onBillingSetupFinished(billingResult: BillingResult) = connectionListener.close()
            override fun onBillingServiceDisconnected() = connectionListener.close()
        })
        // Only startCount is raised here; the log pairs it with endCount.
        RoomQueryUtil.startCount++
        Log.d(
            "AcmeIabApi",
            "startConnection:start=" + RoomQueryUtil.startCount + ",end=" + RoomQueryUtil.endCount
        )
        connectionListener.acquireOnce()
        // A disconnect or a failed setup leaves the client not ready, so it is closed and null is
        // returned for connectWithRetry to try again.
        if (client.isReady) return client
        RoomQueryUtil.closeClient(client)
        return null
    }

    suspend fun queryProductDetails(products: ArrayList<QueryProductDetailsParams.Product>): List<ProductDetails>? {
        // An empty list throws IllegalArgumentException before any connection is attempted.
        require(products.isNotEmpty()) { "Acme内购:产品列表为empty" }
        val productDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        val result = withContext(Dispatchers.IO) {
            getOrConnectClient()?.queryProductDetails(productDetailsParams)
        }
        RoomQueryUtil.logResult("queryProductDetails", result?.billingResult)
        // Only response code 0 (OK) yields the list; a missing client or any other code gives
        // null, which callers treat as a failed query rather than an empty result.
        if (result?.billingResult?.responseCode == 0) {
            return result.productDetailsList
        }
        return null
    }

    /**
     * 构建好productParams后,会弹出下单界面,此时会有回调产生
     */
    suspend fun launchBillingFlow(activity: FragmentActivity, offer: OneTimeOffer) {
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(offer.productDetails)
                        .build()
                )
            )
            .build()
        // The flow is started on the main dispatcher, and the non-null assertion means
        // billingClient must already have been connected by an earlier query.
        val billingResult =
            withContext(Dispatchers.Main) { billingClient!!.launchBillingFlow(activity, params) }
        RoomQueryUtil.logResult("launchBillingFlow", billingResult)
    }

    suspend fun launchSubscriptionUpdate(
        activity: FragmentActivity,
        subscription: SubscriptionOffer,
        oldSkuList: Array<String>,
    ) {
        val purchases = queryPurchasesByType(BillingClient.ProductType.SUBS)
        // The account id of an existing purchase of this product is reused, so an upgrade keeps
        // the id the store already holds.
        val accountId = purchases?.firstOrNull { it.matches(subscription.productId3) }
            ?.purchase?.accountIdentifiers?.obfuscatedAccountId
        val installId = if (accountId.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                installId()
            }
        } else {
            accountId
        }
        val productDetail = subscription.productDetails
        val offerDetail = subscription.offerDetails

        // 构建订阅Id
        val profileId = "${subscription.productId3}-${offerDetail.basePlanId}"
        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetail)
                        .setOfferToken(offerDetail.offerToken)
                        .build()
                )
            )
            .setObfuscatedAccountId(installId)
            .setObfuscatedProfileId(profileId)

        purchases?.firstOrNull { it.matches(*oldSkuList, subscription.productId3) }

        // 检查旧的订阅中是否有相应的旧的SKU
        if (oldSkuList.isNotEmpty() && subscription.productId3 !in oldSkuList) {
            val oldToken = purchases?.firstOrNull { oldPur -> oldPur.matches(*oldSkuList) }
                ?.purchase?.purchaseToken
            if (oldToken != null) {
                billingFlowParamsBuilder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldToken)
                        .build()
                )
            }
        }
        val billingResult = withContext(Dispatchers.Main) {
            billingClient!!.launchBillingFlow(activity, billingFlowParamsBuilder.build())
        }
        RoomQueryUtil.logResult("launchBillingFlow", billingResult)
    }

    suspend fun queryProductDetailsList(vararg productList: String): List<OneTimeOffer>? {
        // Empty input returns an empty list without connecting, while a failed details query
        // returns null.
        if (productList.isEmpty()) return emptyList()
        val products = ArrayList<QueryProductDetailsParams.Product>(productList.size)
        for (item in productList) {
            products.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
        }
        val rawList = queryProductDetails(products) ?: return null
        if (rawList.isEmpty()) return emptyList()
        // A failed purchase query is treated as owning nothing, so offers are still returned with
        // no matched purchase.
        val purchases = queryPurchasesByType(BillingClient.ProductType.INAPP) ?: emptyList()
        return rawList.map { raw ->
            val matched = purchases.firstOrNull { purchase ->
                purchase.matches(raw.productId)
            }
            // Each detail is paired with the first owned INAPP purchase for its product id, or
            // with null.
            OneTimeOffer(raw, matched)
        }
    }

    suspend fun querySubscriptionDetailsWithOffers(
        vararg productIds: String,
    ): List<SubscriptionOffer>? {
        if (productIds.isEmpty()) return emptyList()
        val productList = ArrayList<QueryProductDetailsParams.Product>(productIds.size)
        for (item in productIds) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }
        val rawSubs = queryProductDetails(productList) ?: return null
        // An empty result stays distinct from the null returned on failure.
        if (rawSubs.isEmpty()) return emptyList()
        val purchases = queryPurchasesByType(BillingClient.ProductType.SUBS) ?: emptyList()
        // Offers are flattened to one entry per offer detail, so a product with a monthly and a
        // yearly plan yields two entries, and a product with no offer details yields none.
        return rawSubs.flatMap { raw ->
            raw.subscriptionOfferDetails?.map { offer ->
                val productId3 = raw.productId
                val basePlanId = offer.basePlanId
                // A purchase without a profile id matches every base plan of its product
                val matched = purchases.firstOrNull { purchase ->
                    purchase.matches(productId3) &&
                        purchase.purchase.accountIdentifiers?.obfuscatedProfileId.let {
                            // With a purchase of "gold" whose profile id is "gold-yearly", only
                            // the yearly offer is current; with an empty profile id both plans are
                            // current.
                            it.isNullOrEmpty() || it == "$productId3-$basePlanId"
                        }
                }
                SubscriptionOffer(
                    productDetails = raw,
                    offerDetails = offer,
                    isCurrentPlan = matched != null
                )
            } ?: emptyList()
        }
    }

    suspend fun queryPurchasesByType(productType: String): List<PurchaseWrapper>? {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        val purchasesResult = getOrConnectClient()?.queryPurchasesAsync(queryPurchasesParams)
        RoomQueryUtil.logResult("queryPurchasesAsync", purchasesResult?.billingResult)
        // A missing client and a non-OK response code both give null, not an empty list.
        if (purchasesResult == null || purchasesResult.billingResult.responseCode != 0) {
            return null
        }
        // Pending purchases are left out
        val purchases = purchasesResult.purchasesList.map { purchase -> PurchaseWrapper(purchase) }
            .filter { purchase ->
                purchase.purchase.purchaseState == Purchase.PurchaseState.PURCHASED
            }
        // 订单确认
        for (purchaseWrapper in purchases.filter { !it.purchase.isAcknowledged }) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseWrapper.purchase.purchaseToken)
                .build()
            withContext(Dispatchers.IO) {
                val ackRes = getOrConnectClient()?.acknowledgePurchase(acknowledgePurchaseParams)
                if (ackRes?.responseCode == 0) {
                    processPurchase(purchaseWrapper)
                }
            }
        }
        // The returned list includes purchases whose acknowledge failed, and their isAcknowledged
        // values reflect the state before acknowledging.
        return purchases
    }

    suspend fun restorePurchase() {
        // If either query fails the method returns before touching preferences, so a lost
        // connection never clears the stored VIP state.
        val subsPurchases = queryPurchasesByType(BillingClient.ProductType.SUBS) ?: return
        val inAppPurchases = queryPurchasesByType(BillingClient.ProductType.INAPP) ?: return
        // Stores the current and the ever-reached VIP state
        val vipManager = (this as PurchaseAnalyticsTracker).repository
        val isVip = vipManager.matchesAny(ArrayList(subsPurchases + inAppPurchases))
        val prefs = vipManager.prefsHolder.value
        val editor = prefs.edit()
        // isVipNow is written only when it changes, while isVipBefore is only ever set to true
        // here and is never reset.
        if (isVip != prefs.getBoolean("isVipNow", false)) {
            editor.putBoolean("isVipNow", isVip)
        }
        if (isVip && !prefs.getBoolean("isVipBefore", false)) {
            editor.putBoolean("isVipBefore", true)
        }
        editor.apply()
        // The queries above also acknowledge pending acknowledgements, so a restore can trigger
        // processPurchase as a side effect.
        val products = (subsPurchases + inAppPurchases).flatMap { it.purchase.products }
        Log.d("AcmeIabApi", "restorePurchase: $products")
    }

}
