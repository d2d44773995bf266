// Stand-in for Google Play Billing (com.android.billingclient:billing + billing-ktx): no store here.
// It connects, lists no products and answers unpaid (no purchases, no purchase sheet). Only a test's
// own call may fill BillingStandIn's lists, put up the one sale the next purchase sheet completes, or
// make the next connections fail.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import org.json.JSONObject

object BillingStandIn {
    @JvmField var products: List<ProductDetails> = emptyList()
    @JvmField var purchases: List<Purchase> = emptyList()
    @JvmField var sale: Purchase? = null
    /** How many of the next connections fail (service unavailable); only a test's own call sets it. */
    @JvmField var failingConnections = 0
    @JvmStatic fun reset() { products = emptyList(); purchases = emptyList(); sale = null; failingConnections = 0 }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "") {
    override fun toString(): String = "Response Code: $responseCode, Debug Message: $debugMessage"
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

class UserChoiceDetails
fun interface UserChoiceBillingListener {
    fun userSelectedAlternativeBilling(details: UserChoiceDetails)
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
    }

    var isReady: Boolean = false
        private set

    /**
     * The listener hears the result before startConnection returns, unlike Play Billing, which
     * reports setup later on the main thread; while failingConnections is above zero, each call
     * uses one up and leaves isReady as it was.
     */
    fun startConnection(listener: BillingClientStateListener) {
        if (BillingStandIn.failingConnections > 0) {
            BillingStandIn.failingConnections--
            listener.onBillingSetupFinished(BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE))
            return
        }
        isReady = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() { isReady = false }

    /**
     * No purchase sheet exists here: the flow is refused as unavailable and nothing is bought, unless a
     * test put up a sale; that one is sold once, carrying the flow's account and profile ids (and ending
     * the subscription whose token a plan change names).
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // onPurchasesUpdated runs before launchBillingFlow returns, unlike Play Billing, which
        // returns once the sheet is shown and reports the purchase only after the user finishes
        // it.
        val sale = BillingStandIn.sale ?: run {
            val result = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "stand-in: no store")
            listener?.onPurchasesUpdated(result, null)
            return result
        }
        BillingStandIn.sale = null
        val json = JSONObject(sale.originalJson)
        params.obfuscatedAccountId?.let { json.put("obfuscatedAccountId", it) }
        params.obfuscatedProfileId?.let { json.put("obfuscatedProfileId", it) }
        val bought = Purchase(json.toString(), sale.signature)
        // A plan change replaces the subscription whose token the flow names, as the store does.
        val replaced = params.subscriptionUpdateParams?.oldPurchaseToken
        BillingStandIn.purchases = BillingStandIn.purchases.filter { it.purchaseToken != replaced } + bought
        val result = BillingResult(BillingResponseCode.OK)
        listener?.onPurchasesUpdated(result, listOf(bought))
        return result
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener): Builder { this.listener = listener; return this }
        /**
         * The listener is dropped here and never called.
         */
        fun enableUserChoiceBilling(listener: UserChoiceBillingListener): Builder = this
        fun enablePendingPurchases(): Builder = this
        /**
         * A client built without setListener gets a null listener, so purchase results go nowhere;
         * Play Billing's build throws instead.
         */
        fun build(): BillingClient = BillingClient(listener)
    }

    companion object {
        @JvmStatic fun newBuilder(context: Context): Builder = Builder(context)
    }
}

class AccountIdentifiers(val obfuscatedAccountId: String?, val obfuscatedProfileId: String?)

class Purchase(val originalJson: String, val signature: String = "") {
    private val json = JSONObject(originalJson)
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
    val products: List<String>
        get() = json.optJSONArray("productIds")?.let { a -> List(a.length()) { a.getString(it) } }
            ?: listOfNotNull(json.optString("productId").takeIf { it.isNotEmpty() })
    val purchaseToken: String get() = json.optString("purchaseToken")
    val orderId: String? get() = json.optString("orderId").takeIf { it.isNotEmpty() }
    val purchaseState: Int get() = if (json.optInt("purchaseState", 1) == 4) PurchaseState.PENDING else PurchaseState.PURCHASED
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged", true)
    val accountIdentifiers: AccountIdentifiers?
        get() {
            val a = json.optString("obfuscatedAccountId").takeIf { it.isNotEmpty() }
            val p = json.optString("obfuscatedProfileId").takeIf { it.isNotEmpty() }
            return if (a == null && p == null) null else AccountIdentifiers(a, p)
        }
}

class ProductDetails(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)
    class PricingPhase(
        val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String,
        val billingPeriod: String, val billingCycleCount: Int, val recurrenceMode: Int,
    )
    class PricingPhases(val pricingPhaseList: List<PricingPhase>)
    class SubscriptionOfferDetails(
        val basePlanId: String, val offerId: String?, val offerToken: String,
        val offerTags: List<String>, val pricingPhases: PricingPhases,
    )
}

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)
class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id = ""; private var type = ""
            fun setProductId(id: String): Builder { this.id = id; return this }
            fun setProductType(type: String): Builder { this.type = type; return this }
            fun build(): Product = Product(id, type)
        }
        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }
    class Builder internal constructor() {
        private var list: List<Product> = emptyList()
        fun setProductList(list: List<Product>): Builder { this.list = list; return this }
        fun build(): QueryProductDetailsParams {
            require(list.isNotEmpty()) { "Product list cannot be empty." }
            return QueryProductDetailsParams(list)
        }
    }
    companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var type = ""
        fun setProductType(type: String): Builder { this.type = type; return this }
        fun build(): QueryPurchasesParams = QueryPurchasesParams(type)
    }
    companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(token: String): Builder { this.token = token; return this }
        fun build(): AcknowledgePurchaseParams = AcknowledgePurchaseParams(token)
    }
    companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
}

class BillingFlowParams private constructor(
    val productDetailsParamsList: List<ProductDetailsParams>,
    val obfuscatedAccountId: String?,
    val obfuscatedProfileId: String?,
    val subscriptionUpdateParams: SubscriptionUpdateParams?,
) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null; private var token: String? = null
            fun setProductDetails(details: ProductDetails): Builder { this.details = details; return this }
            fun setOfferToken(token: String): Builder { this.token = token; return this }
            fun build(): ProductDetailsParams = ProductDetailsParams(details, token)
        }
        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }
    class SubscriptionUpdateParams private constructor(val oldPurchaseToken: String?) {
        class Builder internal constructor() {
            private var token: String? = null
            fun setOldPurchaseToken(token: String): Builder { this.token = token; return this }
            fun build(): SubscriptionUpdateParams = SubscriptionUpdateParams(token)
        }
        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }
    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()
        private var account: String? = null; private var profile: String? = null
        private var update: SubscriptionUpdateParams? = null
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder { this.list = list; return this }
        fun setObfuscatedAccountId(id: String): Builder { account = id; return this }
        fun setObfuscatedProfileId(id: String): Builder { profile = id; return this }
        fun setSubscriptionUpdateParams(p: SubscriptionUpdateParams): Builder { update = p; return this }
        fun build(): BillingFlowParams = BillingFlowParams(list, account, profile, update)
    }
    companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
}

// billing-ktx suspend extensions
suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
    val ids = params.productList.map { it.productId to it.productType }.toSet()
    return ProductDetailsResult(
        BillingResult(BillingClient.BillingResponseCode.OK),
        BillingStandIn.products.filter { (it.productId to it.productType) in ids },
    )
}

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult {
    // Only purchases whose product is also among BillingStandIn.products of the asked type come
    // back, unlike Play Billing, which lists every owned purchase of that type without looking up
    // its product.
    val owned = BillingStandIn.products.filter { it.productType == params.productType }.map { it.productId }.toSet()
    return PurchasesResult(
        BillingResult(BillingClient.BillingResponseCode.OK),
        BillingStandIn.purchases.filter { p -> p.products.any { it in owned } },
    )
}

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    // As the store does, a later query reports the purchase acknowledged.
    BillingStandIn.purchases = BillingStandIn.purchases.map { p ->
        if (p.purchaseToken != params.purchaseToken || p.isAcknowledged) p
        else Purchase(JSONObject(p.originalJson).put("acknowledged", true).toString(), p.signature)
    }
    return BillingResult(BillingClient.BillingResponseCode.OK)
}
