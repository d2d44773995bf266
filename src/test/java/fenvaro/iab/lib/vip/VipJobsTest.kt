package fenvaro.iab.lib.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import ads.appopen.AppOpenAdManager
import ads.nativeloader.NativeAdLoader
import adconfig.AdRequestOptions
import ads.wrap.AdHolder
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.StartTest
import com.fenvaro.promotion.ads.helper.MelriVanPreviewHost
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleIconView
import items.OneTimeItem
import items.SubscriptionItem
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import net.fenvaro.android.xmlparser.application.AbstractApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import states.ApiState
import states.SuccessState

/** The VIP, billing and ads jobs, reached from the program's start. The store answers what the test puts in it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VipJobsTest.FreshApplication::class)
class VipJobsTest {

    /** The VIP singletons outlive one Robolectric application: each test's application starts without them. */
    class FreshApplication : AbstractApplication() {
        override fun onCreate() {
            forgetVip()
            super.onCreate()
        }
    }

    companion object {
        fun forgetVip() {
            VipManager.instance = null
            VipPreferences::class.java.getDeclaredField("holder").apply { isAccessible = true }.set(null, null)
        }
    }


    private fun phase(price: Long) = ProductDetails.PricingPhase("$" + price / 1e6, price, "USD", "P1M", 0, 1)

    private fun sub(vararg plans: Pair<String, String>) = ProductDetails("vip_subscription", "subs", null,
        plans.map { (plan, tag) ->
            ProductDetails.SubscriptionOfferDetails(plan, null, "tok-$plan", listOf(tag),
                ProductDetails.PricingPhases(listOf(phase(if (tag == "normal") 4_990_000 else 2_990_000))))
        })

    private fun inapp(id: String, price: Long) =
        ProductDetails(id, "inapp", ProductDetails.OneTimePurchaseOfferDetails("$" + price / 1e6, price, "USD"), null)

    private fun owned(id: String, acknowledged: Boolean = true, state: Int = 0) =
        Purchase("""{"productId":"$id","purchaseToken":"t-$id","acknowledged":$acknowledged,"purchaseState":$state}""")

    private fun catalogue() {
        BillingStandIn.products = listOf(
            sub("monthly" to "normal", "monthly-new" to "newuser", "monthly-old" to "olduser"),
            inapp("vip_lifetime", 29_990_000), inapp("vip_lifetime_normal", 19_990_000),
            inapp("vip_lifetime_new", 9_990_000), inapp("vip_lifetime_old", 14_990_000),
        )
    }

    private fun manager(): VipManager = VipManager.instance!!
    private fun prefs() = manager().prefsHolder.value
    private fun app() = RuntimeEnvironment.getApplication() as AbstractApplication

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    private fun installedAgo(ms: Long): Long {
        val context = RuntimeEnvironment.getApplication()
        val time = System.currentTimeMillis() - ms
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).firstInstallTime = time
        return time
    }

    private fun becomeVip() {
        catalogue()
        BillingStandIn.purchases = listOf(owned("vip_lifetime"))
        runBlocking { manager().refresh() }
        ShadowLooper.idleMainLooper()
    }

    private fun firstOffer(): ApiState = runBlocking { flow<ApiState> { VipStateCollector(manager()).collect(this) }.first() }

    @Before
    fun clean() = BillingStandIn.reset()

    @After
    fun reset() {
        VipManager.instance?.prefsHolder?.value?.edit()?.clear()?.commit()
        forgetVip()
        BillingStandIn.reset()
    }

    @Test
    fun billingListsTheCataloguesOffers() {
        StartTest.start()
        catalogue()
        val subs = runBlocking { manager().queryBaseProducts() }!!
        assertEquals(listOf("monthly", "monthly-new", "monthly-old"), subs.map { it.offer.offerDetails.basePlanId })
        // An offer's original price is the base-tagged one of its period; none is tagged "base" here.
        assertTrue(subs.all { it.paymentMode === it.offer })
        val oneTime = runBlocking { manager().queryProducts() }!!
        assertEquals(4, oneTime.size)
        assertTrue(oneTime.all { it.paymentMode.productId2 == "vip_lifetime" && it.offer.purchase == null })
    }

    @Test
    fun subscribingAcknowledgesLogsAndRestoresVip() {
        catalogue()
        installedAgo(DateUtils.HOUR_IN_MILLIS)
        BillingStandIn.sale = owned("vip_subscription", acknowledged = false)
        val activity: Activity = StartTest.start()
        activity.findViewById<View>(R.id.home_vip).performClick()
        idleUntil { activity.findViewById<LinearLayout?>(R.id.itemLayout)?.childCount == 2 }
        activity.findViewById<LinearLayout>(R.id.itemLayout).getChildAt(0).performClick()
        activity.findViewById<View>(R.id.subscribeBtn).performClick()
        idleUntil { prefs().getBoolean("isVipNow", false) }
        assertTrue(prefs().getBoolean("isVipBefore", false))
        val bought = BillingStandIn.purchases.single()
        assertEquals("vip_subscription-monthly-new", bought.accountIdentifiers!!.obfuscatedProfileId)
        idleUntil { BillingStandIn.purchases.single().isAcknowledged }
        idleUntil { ShadowLog.getLogsForTag("FirebaseAnalytics").any { "vip_subscription-monthly-new" in it.msg } }
    }

    @Test
    fun vipEndsButIsVipBeforeStays() {
        StartTest.start()
        catalogue()
        BillingStandIn.purchases = listOf(owned("vip_subscription"))
        runBlocking { manager().refresh() }
        BillingStandIn.purchases = emptyList()
        runBlocking { manager().refresh() }
        assertFalse(prefs().getBoolean("isVipNow", true))
        assertTrue(prefs().getBoolean("isVipBefore", false))
    }

    @Test
    fun pendingOrForeignPurchasesGiveNoVip() {
        StartTest.start()
        catalogue()
        BillingStandIn.products = BillingStandIn.products + inapp("coins", 990_000)
        BillingStandIn.purchases = listOf(owned("vip_lifetime", state = 4), owned("coins"))
        runBlocking { manager().refresh() }
        assertFalse(prefs().getBoolean("isVipNow", false))
        assertTrue(app().isAdEnabled())
    }

    @Test
    fun pickSubscriptionFollowsTheUserKind() {
        StartTest.start()
        catalogue()
        fun picked(kind: Int) = (runBlocking { manager().pickSubscription(kind, null, null) } as SuccessState).items.map {
            when (it) {
                is SubscriptionItem -> it.offer.offerDetails.basePlanId
                is OneTimeItem -> it.offer.productId2
            }
        }
        assertEquals(listOf("monthly-new", "vip_lifetime_new"), picked(1))
        assertEquals(listOf("monthly-old", "vip_lifetime_old"), picked(2))
        assertEquals(listOf("monthly", "vip_lifetime_normal"), picked(0))
    }

    @Test
    fun saleWindowsWelcomeThenOldUser() {
        StartTest.start()
        catalogue()
        val install = installedAgo(DateUtils.HOUR_IN_MILLIS)
        val welcome = firstOffer() as SuccessState
        assertEquals(R.string.fenvaro_store_welcome, welcome.formerExpiryTimeMillis)
        assertEquals(install + DateUtils.DAY_IN_MILLIS, welcome.expireAt)
        assertTrue(welcome.items.any { it is OneTimeItem && it.offer.productId2 == "vip_lifetime_new" })

        installedAgo(3 * DateUtils.DAY_IN_MILLIS)
        val saleEnd = System.currentTimeMillis() + 12 * DateUtils.HOUR_IN_MILLIS
        prefs().edit().putLong("oldUserStartTime", saleEnd).commit()
        val old = firstOffer() as SuccessState
        assertEquals(R.string.fenvaro_store_old_user, old.formerExpiryTimeMillis)
        assertEquals(saleEnd, old.expireAt)
        assertTrue(old.items.any { it is OneTimeItem && it.offer.productId2 == "vip_lifetime_old" })
    }

    @Test
    fun premiumEntryShowsOffersAndSubscribeStaysUnpaid() {
        catalogue()
        val activity: Activity = StartTest.start()
        activity.findViewById<View>(R.id.home_vip).performClick()
        idleUntil { activity.findViewById<LinearLayout?>(R.id.itemLayout)?.childCount == 2 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tips).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.countdownView).visibility)
        activity.findViewById<View>(R.id.subscribeBtn).performClick()
        idleUntil { ShadowLog.getLogsForTag("SampleIabApi").isNotEmpty() }
        assertFalse(prefs().getBoolean("isVipNow", false))
        assertTrue(app().isAdEnabled())
    }

    @Test
    fun ownerGetsTheStoresSubscriptionPage() {
        catalogue()
        BillingStandIn.purchases = listOf(owned("vip_lifetime"), owned("vip_subscription"))
        val activity: Activity = StartTest.start()
        activity.findViewById<View>(R.id.home_vip).performClick()
        idleUntil { activity.findViewById<View?>(R.id.btnLifetime)?.isShown == true }
        activity.findViewById<View>(R.id.btnLifetime).performClick()
        val store: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.startsWith("http://play.google.com/store/account/subscriptions?package="))
        assertTrue(store.dataString!!.endsWith("&sku=vip_subscription"))
    }

    @Test
    fun vipTurnsAdsOffAndSaleBadgeShowsTheSale() {
        catalogue()
        installedAgo(DateUtils.HOUR_IN_MILLIS)
        val activity: Activity = StartTest.start()
        val badge = KuxunVipSaleIconView(activity)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(badge)
        idleUntil { badge.badgeContainer.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.fenvaro_store_welcome), badge.titleText.text.toString())

        assertTrue(app().isAdEnabled())
        becomeVip()
        assertFalse(app().isAdEnabled())
    }

    private class Host : MelriVanPreviewHost {
        var failure: String? = null
        override fun onAdLoaded() {}
        override fun onAdLoadFailed(message: String) { failure = message }
    }

    private class Ad : AppOpenAd() {
        override var fullScreenContentCallback: FullScreenContentCallback? = null
        override fun show(activity: Activity) {}
    }

    @Test
    fun appOpenAdExpiresAfterFourHoursAndFollowsVip() {
        val context: Context = StartTest.start()
        val manager = AppOpenAdManager()
        val host = Host()
        manager.isLoading = true
        manager.loadAd(context, host)
        ShadowLooper.idleMainLooper()
        assertEquals("AdUnitId is empty", host.failure)
        assertFalse(manager.isLoading)
        assertFalse(manager.isAdAvailable(context))

        manager.appOpenAd = Ad()
        manager.loadTime = Date().time - 4 * DateUtils.HOUR_IN_MILLIS + DateUtils.MINUTE_IN_MILLIS
        assertTrue(manager.isAdAvailable(context))
        manager.loadTime = Date().time - 4 * DateUtils.HOUR_IN_MILLIS - 1
        assertFalse(manager.isAdAvailable(context))

        manager.loadTime = Date().time
        becomeVip()
        assertFalse(manager.isAdAvailable(context))
    }

    @Test
    fun nativeAdsAskOnlyForUnpaidUsers() {
        val activity: Activity = StartTest.start()
        val options = object : AdRequestOptions {
            override fun shouldShowAdView() = true
            override fun onAdChoiceClick() {}
            override fun onAdShown(adHolder: AdHolder) {}
            override fun clearLoadAdCallback() {}
        }
        val unpaid = NativeAdLoader(0)
        val slot = FrameLayout(activity)
        unpaid.loadAd(activity, slot, "", 0, options)
        assertEquals(listOf(slot), unpaid.mViewGroupList)
        // No ad id is known here, so nothing waits for an ad.
        assertTrue(unpaid.pendingViews.isEmpty())

        becomeVip()
        val vip = NativeAdLoader(7)
        vip.loadAd(activity, FrameLayout(activity), "", 0, options)
        assertTrue(vip.mViewGroupList.isEmpty())
    }
}
