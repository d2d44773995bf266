/*
 * Drives the app under Robolectric to check VIP status, the premium screen's offers, subscription
 * purchases and the app-open ad, against a billing store whose products, owned purchases and next
 * sale each test sets on BillingStandIn. Each test fills the catalogue, may backdate the install
 * time, starts the app, and opens the premium screen through openPremium, which waits for a new
 * restorePurchase log line and for offers to show. State that would leak between tests lives in
 * VipManager.instance, the VipPreferences holder and BillingStandIn. FreshApplication drops the
 * first two before each application starts, and reset clears the stored flags and all three after
 * each test.
 */
package fenvaro.iab.lib.vip

import ads.appopen.AppOpenAdStarter
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.StartTest
import com.fenvaro.camera.makeup.app.MakeupCam1Activity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import net.fenvaro.android.xmlparser.application.AbstractApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The VIP, billing and ads jobs, reached from the program's start through the home screen's premium entry, whose
 * screen restores the purchases and lists the offers. The store answers what the test puts in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VipJobsTest.FreshApplication::class)
class VipJobsTest {

    /** The VIP singletons outlive one Robolectric application: each test's application starts without them. */
    class FreshApplication : com.fenvaro.camera.makeup.ImportedApplication() {
        /**
         * Clearing before super.onCreate means whatever the application sets up finds no
         * VipManager or preferences holder left from an earlier test.
         */
        override fun onCreate() {
            forgetVip()
            super.onCreate()
        }
    }

    companion object {
        /**
         * Drops both VIP singletons: the manager through its settable instance, and the private
         * static holder field of VipPreferences by reflection, where the null receiver is allowed
         * because the field is static.
         */
        fun forgetVip() {
            VipManager.instance = null
            VipPreferences::class.java.getDeclaredField("holder").apply { isAccessible = true }.set(null, null)
        }

        /**
         * Polls up to 500 times, each pass running the main looper's due tasks and then sleeping
         * 10 ms, so background work gets at least five seconds to post its results; if done is
         * still false afterwards the final assert fails with "timed out".
         */
        fun idleUntil(done: () -> Boolean) {
            for (i in 0 until 500) {
                ShadowLooper.idleMainLooper()
                if (done()) return
                Thread.sleep(10)
            }
            assertTrue("timed out", done())
        }

        /** Taps the home screen's premium entry and waits until its screen has restored the purchases and shows offers. */
        fun openPremium(activity: Activity) {
            // Counts the restore log lines before the tap, so the wait below needs a new restore;
            // on a second opening in the same test an old line would otherwise end the wait at
            // once.
            val restored = ShadowLog.getLogsForTag("AcmeIabApi").count { it.msg.startsWith("restorePurchase") }
            activity.findViewById<View>(R.id.home_vip).performClick()
            idleUntil {
                // Ready when a new restore has been logged and either offer rows exist or the
                // lifetime button is shown, the latter being what
                // ownerGetsTheStoresSubscriptionPage waits for.
                ShadowLog.getLogsForTag("AcmeIabApi").count { it.msg.startsWith("restorePurchase") } > restored &&
                    ((activity.findViewById<LinearLayout?>(R.id.itemLayout)?.childCount ?: 0) > 0 ||
                        activity.findViewById<View?>(R.id.btnLifetime)?.isShown == true)
            }
        }

        /** The screen's close button goes back to the home screen. */
        fun closePremium(activity: Activity) {
            activity.findViewById<View>(R.id.closeBtn).performClick()
            // Runs the work the close queued, so the next openPremium taps the home screen's entry
            // again.
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Prices are in micros: 4_990_000 gives the label "$4.99" and 2_990_000 gives "$2.99".
     */
    private fun phase(price: Long) = ProductDetails.PricingPhase("$" + price / 1e6, price, "USD", "P1M", 0, 1)

    /**
     * One vip_subscription product with an offer per plan: the offer token is "tok-" plus the plan
     * id, the offer's only tag is the given one, and a "normal" tag prices it at $4.99 while any
     * other tag gets $2.99.
     */
    private fun sub(vararg plans: Pair<String, String>) = ProductDetails("vip_subscription", "subs", null,
        plans.map { (plan, tag) ->
            ProductDetails.SubscriptionOfferDetails(plan, null, "tok-$plan", listOf(tag),
                ProductDetails.PricingPhases(listOf(phase(if (tag == "normal") 4_990_000 else 2_990_000))))
        })

    /**
     * A one-time product whose label follows the same micros rule as phase.
     */
    private fun inapp(id: String, price: Long) =
        ProductDetails(id, "inapp", ProductDetails.OneTimePurchaseOfferDetails("$" + price / 1e6, price, "USD"), null)

    /**
     * Builds a store purchase from JSON with token "t-" plus the product id; the state defaults to
     * 0, and vipFollowsTheStoresPurchases passes 4 for a purchase it expects not to make the user
     * VIP.
     */
    private fun owned(id: String, acknowledged: Boolean = true, state: Int = 0) =
        Purchase("""{"productId":"$id","purchaseToken":"t-$id","acknowledged":$acknowledged,"purchaseState":$state}""")

    /**
     * One subscription with normal, newuser and olduser plans, and four lifetime items priced from
     * $29.99 down to $9.99 for the new-user one.
     */
    private fun catalogue() {
        BillingStandIn.products = listOf(
            sub("monthly" to "normal", "monthly-new" to "newuser", "monthly-old" to "olduser"),
            inapp("vip_lifetime", 29_990_000), inapp("vip_lifetime_normal", 19_990_000),
            inapp("vip_lifetime_new", 9_990_000), inapp("vip_lifetime_old", 14_990_000),
        )
    }

    /**
     * Reads the VIP preferences through the live manager; the !! throws if no VipManager exists
     * yet.
     */
    private fun prefs() = VipManager.instance!!.prefsHolder.value
    private fun app() = RuntimeEnvironment.getApplication() as AbstractApplication

    /**
     * Backdates the package's first-install time in Robolectric's package manager to ms before now
     * and returns that time, so a test can compute the expected sale start from it.
     */
    private fun installedAgo(ms: Long): Long {
        val context = RuntimeEnvironment.getApplication()
        val time = System.currentTimeMillis() - ms
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).firstInstallTime = time
        return time
    }

    @Before
    fun clean() = BillingStandIn.reset()

    @After
    fun reset() {
        // Clears the stored VIP flags first, while the manager still exists to reach them;
        // forgetVip then drops it.
        VipManager.instance?.prefsHolder?.value?.edit()?.clear()?.commit()
        forgetVip()
        BillingStandIn.reset()
    }

    @Test
    fun aNewUserGetsTheWelcomeSaleAndSubscribeStaysUnpaidAnOldUserTheOldUserSaleNineDaysOn() {
        catalogue()
        // Installed an hour ago counts as a new user: the screen shows the welcome tip and the
        // countdown.
        installedAgo(DateUtils.HOUR_IN_MILLIS)
        val activity: Activity = StartTest.start()
        openPremium(activity)
        assertEquals(activity.getString(R.string.fenvaro_store_welcome), activity.findViewById<TextView>(R.id.tips).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.countdownView).visibility)
        // No sale is set in the store, so subscribing completes nothing: the test waits for a
        // SampleIabApi log line and then expects no VIP and ads still on.
        activity.findViewById<View>(R.id.subscribeBtn).performClick()
        idleUntil { ShadowLog.getLogsForTag("SampleIabApi").isNotEmpty() }
        assertFalse(prefs().getBoolean("isVipNow", false))
        assertTrue(app().isAdEnabled())

        closePremium(activity)
        // Ten days less twelve hours puts the install nine and a half days back, past the first
        // day, and the stored old-user start must equal this time plus ten days.
        val install = installedAgo(10 * DateUtils.DAY_IN_MILLIS - 12 * DateUtils.HOUR_IN_MILLIS)
        openPremium(activity)
        assertEquals(activity.getString(R.string.fenvaro_store_old_user), activity.findViewById<TextView>(R.id.tips).text.toString())
        // The first-day window is long past: the old-user sale starts nine days after it ended.
        assertEquals(install + 10 * DateUtils.DAY_IN_MILLIS, prefs().getLong("oldUserStartTime", 0))
    }

    /** Whether each offer row shows its owned-plan tag. */
    private fun tagged(activity: Activity): List<Boolean> = activity.findViewById<LinearLayout>(R.id.itemLayout).let { rows ->
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<View>(R.id.myOfferTag).visibility == View.VISIBLE }
    }

    @Test
    fun aPlanChangeReplacesTheOwnedSubscriptionWhichIsListedOnce() {
        catalogue()
        // Adds a legacy subscription at $3.99 and makes the user own it, so the screen lists the
        // owned plan beside the one on offer.
        BillingStandIn.products = BillingStandIn.products + ProductDetails("vip_subscription_legacy", "subs", null,
            listOf(ProductDetails.SubscriptionOfferDetails("legacy", null, "tok-legacy", listOf("normal"),
                ProductDetails.PricingPhases(listOf(phase(3_990_000))))))
        BillingStandIn.purchases = listOf(owned("vip_subscription_legacy"))
        val activity: Activity = StartTest.start()
        openPremium(activity)
        // The owned plan first, then the plan on offer and the lifetime item.
        assertEquals(listOf(true, false, false), tagged(activity))
        // The store's next completed purchase is an unacknowledged vip_subscription; clicking row
        // 1 selects the offered plan before subscribing.
        BillingStandIn.sale = owned("vip_subscription", acknowledged = false)
        activity.findViewById<LinearLayout>(R.id.itemLayout).getChildAt(1).performClick()
        activity.findViewById<View>(R.id.subscribeBtn).performClick()
        // After the change only two rows remain with the new plan tagged, and the store holds only
        // the new purchase, so the legacy one was replaced rather than listed again.
        idleUntil { tagged(activity) == listOf(true, false) }
        assertEquals(listOf("vip_subscription"), BillingStandIn.purchases.single().products)
        assertTrue(prefs().getBoolean("isVipNow", false))
    }

    @Test
    fun theAppOpenAdIsAskedForOrAFreshOneShownAsTheAppComesToTheForegroundUntilTheUserIsVip() {
        catalogue()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().packageName)
        // Builds the launcher activity from a real MAIN/LAUNCHER intent for this package and runs
        // it to resumed.
        val launcher = Robolectric.buildActivity(MakeupCam1Activity::class.java, main).setup()
        // Each load attempt fails for want of an ad unit id and logs this line, so the count
        // stands for the number of ad requests.
        fun asked() = ShadowLog.getLogsForTag("AppOpenAdManager").count { it.msg == "app-open ad failed: AdUnitId is empty" }
        fun backAndForth() {
            launcher.pause().stop()
            launcher.restart().resume()
            ShadowLooper.idleMainLooper()
        }
        // The first foreground asks once, and a return to the foreground with no loaded ad asks
        // again.
        assertEquals(1, asked())
        backAndForth()
        assertEquals(2, asked())
        // The load fails here for want of an ad id: the test hands the manager a loaded ad, shown at the next foreground.
        val manager = (Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }
            .get(app()) as List<*>).filterIsInstance<AppOpenAdStarter>().single().manager
        // The fake ad records the activity it is shown on instead of showing anything.
        var shownOn: Activity? = null
        val ad = object : AppOpenAd() {
            override var fullScreenContentCallback: FullScreenContentCallback? = null
            override fun show(activity: Activity) { shownOn = activity }
        }
        manager.appOpenAd = ad
        // With the load time set to now, the ad counts as just loaded: the next foreground shows
        // it on the launcher and makes no new request, so the count stays at 2.
        manager.loadTime = System.currentTimeMillis()
        backAndForth()
        assertSame(launcher.get(), shownOn)
        assertEquals(2, asked())
        ad.fullScreenContentCallback!!.onAdDismissedFullScreenContent() // AppOpenAdCallback: the shown ad is spent
        // Dismissal spends the ad and clears the showing flag.
        assertNull(manager.appOpenAd)
        assertFalse(manager.isShowing)
        // Once the premium screen restores an owned subscription, the user is VIP and a foreground
        // asks for no ad.
        BillingStandIn.purchases = listOf(owned("vip_subscription"))
        openPremium(launcher.get())
        backAndForth()
        assertEquals(2, asked())
    }

    @Test
    fun subscribingAcknowledgesLogsAndRestoresVipOnce() {
        catalogue()
        installedAgo(DateUtils.HOUR_IN_MILLIS)
        // Installed an hour ago, the user gets the new-user plan, and the store's next sale is an
        // unacknowledged subscription.
        BillingStandIn.sale = owned("vip_subscription", acknowledged = false)
        val activity: Activity = StartTest.start()
        openPremium(activity)
        assertEquals(listOf(false, false), tagged(activity))
        activity.findViewById<LinearLayout>(R.id.itemLayout).getChildAt(0).performClick()
        activity.findViewById<View>(R.id.subscribeBtn).performClick()
        // Counts analytics log lines that name the purchase token t-vip_subscription.
        fun logged() = ShadowLog.getLogsForTag("FirebaseAnalytics").count { "t-vip_subscription" in it.msg }
        idleUntil { prefs().getBoolean("isVipNow", false) && logged() > 0 }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { "vip_subscription-monthly-new" in it.msg })
        assertTrue(prefs().getBoolean("isVipBefore", false))
        val bought = BillingStandIn.purchases.single()
        // The profile id sent with the purchase joins the product id and the chosen plan with a
        // hyphen.
        assertEquals("vip_subscription-monthly-new", bought.accountIdentifiers!!.obfuscatedProfileId)
        idleUntil { BillingStandIn.purchases.single().isAcknowledged }
        // Restoring after the update acknowledged and logged the purchase; nothing does it again.
        for (i in 0 until 100) {
            // About a second of further idling gives a repeated acknowledge or log a chance to
            // appear before the counts below.
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(1, logged())
        assertEquals(0, ShadowLog.getLogsForTag("AcmeIabApi").count { it.msg.startsWith("acknowledgePurchase") })
        assertFalse(app().isAdEnabled())
        // The offers screen follows the purchase: the bought plan is tagged.
        idleUntil { tagged(activity) == listOf(true, false) && ShadowToast.getTextOfLatestToast() == activity.getString(R.string.vip_welcome) }
    }

    @Test
    fun vipFollowsTheStoresPurchasesWhichPendingOrForeignOnesLeaveButIsVipBeforeStays() {
        catalogue()
        BillingStandIn.products = BillingStandIn.products + inapp("coins", 990_000)
        BillingStandIn.purchases = listOf(owned("vip_subscription"))
        val activity: Activity = StartTest.start()
        // The store holds a subscription, yet ads stay on until the premium screen restores it.
        assertTrue(app().isAdEnabled())
        openPremium(activity)
        assertTrue(prefs().getBoolean("isVipNow", false))
        assertFalse(app().isAdEnabled())
        closePremium(activity)
        // Now only a lifetime purchase in state 4 and an unrelated coins item: neither makes the
        // user VIP, so VIP ends and ads return while isVipBefore stays set.
        BillingStandIn.purchases = listOf(owned("vip_lifetime", state = 4), owned("coins"))
        openPremium(activity)
        // Defaults to true here, so a missing key fails the check instead of passing it.
        assertFalse(prefs().getBoolean("isVipNow", true))
        assertTrue(prefs().getBoolean("isVipBefore", false))
        assertTrue(app().isAdEnabled())
    }

    @Test
    fun ownerGetsTheStoresSubscriptionPage() {
        catalogue()
        // Owning both the lifetime item and the subscription, the screen shows the lifetime
        // button, which the wait below looks for.
        BillingStandIn.purchases = listOf(owned("vip_lifetime"), owned("vip_subscription"))
        val activity: Activity = StartTest.start()
        activity.findViewById<View>(R.id.home_vip).performClick()
        idleUntil { activity.findViewById<View?>(R.id.btnLifetime)?.isShown == true }
        activity.findViewById<View>(R.id.btnLifetime).performClick()
        // The lifetime button opened a VIEW intent on the store's subscriptions page for this
        // package and the vip_subscription sku.
        val store: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.startsWith("http://play.google.com/store/account/subscriptions?package="))
        assertTrue(store.dataString!!.endsWith("&sku=vip_subscription"))
    }
}
