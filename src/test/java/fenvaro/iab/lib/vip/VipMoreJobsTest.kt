package fenvaro.iab.lib.vip

import android.app.Activity
import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.StartTest
import kotlinx.coroutines.runBlocking
import logging.RoomQueryUtil
import net.fenvaro.android.xmlparser.application.AbstractApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** More VIP and billing jobs, reached from the program's start; the store answers what the test puts in it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VipMoreJobsTest.FreshApplication::class)
class VipMoreJobsTest {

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

    private fun catalogue() {
        val plans = listOf("monthly" to "normal", "monthly-new" to "newuser", "monthly-old" to "olduser").map { (plan, tag) ->
            ProductDetails.SubscriptionOfferDetails(plan, null, "tok-$plan", listOf(tag),
                ProductDetails.PricingPhases(listOf(phase(2_990_000))))
        }
        BillingStandIn.products = listOf(ProductDetails("vip_subscription", "subs", null, plans)) +
            listOf("vip_lifetime", "vip_lifetime_normal", "vip_lifetime_new", "vip_lifetime_old").map {
                ProductDetails(it, "inapp", ProductDetails.OneTimePurchaseOfferDetails("$9.99", 9_990_000, "USD"), null)
            }
    }

    private fun manager(): VipManager = VipManager.instance!!

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    @After
    fun reset() {
        VipManager.instance?.prefsHolder?.value?.edit()?.clear()?.commit()
        forgetVip()
        BillingStandIn.reset()
    }

    @Test
    fun billingRetriesAFailedConnectionFourTimesThenGivesUp() {
        StartTest.start()
        catalogue()
        // One attempt and four retries all fail: no catalogue.
        BillingStandIn.failingConnections = 5
        val before = RoomQueryUtil.startCount
        assertNull(runBlocking { manager().queryProducts() })
        assertEquals(5, RoomQueryUtil.startCount - before)

        // The fifth attempt connects: the catalogue is listed, still unpaid.
        BillingStandIn.failingConnections = 4
        val offers = runBlocking { manager().queryProducts() }!!
        assertEquals(0, BillingStandIn.failingConnections)
        assertEquals(4, offers.size)
        assertTrue(offers.all { it.offer.purchase == null })
    }

    @Test
    fun aNewPurchaseIsAcknowledgedAndLoggedOnce() {
        catalogue()
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).firstInstallTime =
            System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS
        BillingStandIn.sale = Purchase("""{"productId":"vip_subscription","purchaseToken":"t-new","acknowledged":false}""")
        val activity: Activity = StartTest.start()
        activity.findViewById<View>(R.id.home_vip).performClick()
        idleUntil { activity.findViewById<LinearLayout?>(R.id.itemLayout)?.childCount == 2 }
        activity.findViewById<LinearLayout>(R.id.itemLayout).getChildAt(0).performClick()
        activity.findViewById<View>(R.id.subscribeBtn).performClick()
        fun logged() = ShadowLog.getLogsForTag("FirebaseAnalytics").count { "t-new" in it.msg }
        idleUntil { logged() > 0 && manager().prefsHolder.value.getBoolean("isVipNow", false) }
        // Restoring after the update acknowledged and logged the purchase; nothing does it again.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(1, logged())
        assertEquals(0, ShadowLog.getLogsForTag("AcmeIabApi").count { it.msg.startsWith("acknowledgePurchase") })
    }
}
