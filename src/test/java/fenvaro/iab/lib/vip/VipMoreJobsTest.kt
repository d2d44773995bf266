/*
 * Checks that the billing connection's retries still lead to a restore: the user owns the lifetime
 * item and the subscription, BillingStandIn fails a given number of connections, and the test
 * opens the premium screen and moves the main looper's clock on until the lifetime button shows.
 * It counts connection starts through RoomQueryUtil.startCount and expects every failure to be
 * used up. The VIP singletons and the store are cleared after each test, as in VipJobsTest.
 */
package fenvaro.iab.lib.vip

import android.app.Activity
import android.view.View
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.StartTest
import java.util.concurrent.TimeUnit
import logging.RoomQueryUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * The billing connection's retries, met when the premium screen restores the purchases: the store answers what the
 * test puts in it, and fails the connections the test asks it to fail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VipJobsTest.FreshApplication::class)
class VipMoreJobsTest {

    @After
    fun reset() {
        // The store is reset only after each test; the application is fresh through
        // FreshApplication.
        VipManager.instance?.prefsHolder?.value?.edit()?.clear()?.commit()
        VipJobsTest.forgetVip()
        BillingStandIn.reset()
    }

    private fun catalogue() {
        // All three plans cost $2.99 and all four lifetime items $9.99.
        val plans = listOf("monthly" to "normal", "monthly-new" to "newuser", "monthly-old" to "olduser").map { (plan, tag) ->
            ProductDetails.SubscriptionOfferDetails(plan, null, "tok-$plan", listOf(tag),
                ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase("$2.99", 2_990_000, "USD", "P1M", 0, 1))))
        }
        BillingStandIn.products = listOf(ProductDetails("vip_subscription", "subs", null, plans)) +
            listOf("vip_lifetime", "vip_lifetime_normal", "vip_lifetime_new", "vip_lifetime_old").map {
                ProductDetails(it, "inapp", ProductDetails.OneTimePurchaseOfferDetails("$9.99", 9_990_000, "USD"), null)
            }
    }

    /**
     * True once any restorePurchase line has been logged under AcmeIabApi.
     */
    private fun restored() = ShadowLog.getLogsForTag("AcmeIabApi").any { it.msg.startsWith("restorePurchase") }

    /** Opens the premium screen of an owner whose first connections fail, until the screen shows the owned plan. */
    private fun openWithFailingConnections(failing: Int): Int {
        catalogue()
        // These purchases carry no purchaseState, unlike VipJobsTest.owned.
        BillingStandIn.purchases = listOf("vip_lifetime", "vip_subscription").map {
            Purchase("""{"productId":"$it","purchaseToken":"t-$it","acknowledged":true}""")
        }
        val activity: Activity = StartTest.start()
        // Set after the start, so the failures hit the connections the premium screen makes, not
        // those of start-up.
        BillingStandIn.failingConnections = failing
        // Counted from here, so connections made at start-up are left out of the result.
        val before = RoomQueryUtil.startCount
        activity.findViewById<View>(R.id.home_vip).performClick()
        // The retries wait 100 to 400 ms on the main looper: its clock moves on.
        for (i in 0 until 300) {
            if (activity.findViewById<View?>(R.id.btnLifetime)?.isShown == true) break
            // Advances the looper clock by 50 ms a pass, up to 300 passes or 15 seconds of looper
            // time, so the retry delays elapse.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue("connections: " + (RoomQueryUtil.startCount - before) + ", log: " +
            ShadowLog.getLogsForTag("AcmeIabApi").map { it.msg }, activity.findViewById<View>(R.id.btnLifetime).isShown)
        // Every failing connection was consumed before the restore succeeded.
        assertEquals(0, BillingStandIn.failingConnections)
        return RoomQueryUtil.startCount - before
    }

    @Test
    fun theFifthConnectionAttemptStillRestoresVip() {
        // Four failures and then one success make five connection starts.
        assertEquals(5, openWithFailingConnections(4))
        assertTrue(restored())
        assertTrue(VipManager.instance!!.prefsHolder.value.getBoolean("isVipNow", false))
    }
}
