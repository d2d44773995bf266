/*
 * Drives the app from its start screen through the collage picker into an image's detail page, and
 * counts the "No ad unit id" lines logged under the Ads tag. The first visit must reach three
 * refusals. BillingStandIn is then given a subscription product and a matching purchase, and the
 * premium screen is opened and closed. After that, a second detail visit must log no further
 * refusal. setUp and reset clear the media singletons, the VIP preferences and the billing state,
 * so that no test sees the previous one's state.
 */
package com.fenvaro.photos.gallery

import android.app.Activity
import android.provider.MediaStore
import android.view.View
import app.database.migration.MediaDatabase
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.StartTest
import com.fenvaro.photos.gallery.data.store.MediaRepository
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import fenvaro.iab.lib.vip.VipJobsTest
import fenvaro.iab.lib.vip.VipManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * The native ad of the gallery detail's banner slot, asked for through the app's NativeAdLoader: each of its
 * three ad units is requested, and refused for want of an ad id; a VIP user's slot asks for none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VipJobsTest.FreshApplication::class)
class GalleryAdsJobsTest {

    @Before
    fun setUp() {
        // Registers the in-memory media provider under the MediaStore authority, so the app's
        // queries read the rows that putImage inserts.
        Robolectric.setupContentProvider(GalleryJobsTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        for (c in listOf(MediaRepository::class.java, MediaDatabase::class.java)) {
            // Static singletons outlive Robolectric's per-test application, and nulling their
            // instance fields makes them rebuild against this test's context and provider.
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    @After
    fun reset() {
        VipManager.instance?.prefsHolder?.value?.edit()?.clear()?.commit()
        VipJobsTest.forgetVip()
        BillingStandIn.reset()
    }

    /**
     * Counts the log entries of the whole test, so it adds up across both detail visits; the final
     * assertion relies on it staying at 3.
     */
    private fun refused() = ShadowLog.getLogsForTag("Ads").count { "No ad unit id" in it.msg }

    /** home -> Collage -> picker -> the image's detail page, whose banner slot asks for its ad. */
    private fun openDetail(home: Activity) {
        home.findViewById<View>(R.id.home_collage).performClick()
        ShadowLooper.idleMainLooper()
        val picker = Robolectric.buildActivity(CGallerySelectActivity::class.java,
            shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        // The media loads off the main thread, so this polls until the grid has at least one item
        // before laying it out.
        VipJobsTest.idleUntil { (GalleryJobsTest.findGrid(picker.window.decorView)?.adapter?.itemCount ?: 0) > 0 }
        val grid = GalleryJobsTest.findGrid(picker.window.decorView)!!
        // Without an exact measure and layout, the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition(0) would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theDetailBannerAsksEachAdUnitForItsNativeAdUntilTheUserIsVip() {
        GalleryJobsTest.putImage("a.jpg", 1_000L)
        val home = StartTest.start()
        openDetail(home)
        VipJobsTest.idleUntil { refused() == 3 }

        val phase = ProductDetails.PricingPhase("$2.99", 2_990_000, "USD", "P1M", 0, 1)
        BillingStandIn.products = listOf(ProductDetails("vip_subscription", "subs", null, listOf(
            ProductDetails.SubscriptionOfferDetails("monthly", null, "t", listOf("normal"), ProductDetails.PricingPhases(listOf(phase))))))
        BillingStandIn.purchases = listOf(Purchase("""{"productId":"vip_subscription","purchaseToken":"t"}"""))
        VipJobsTest.openPremium(home)
        VipJobsTest.closePremium(home)
        openDetail(home)
        // A fixed 50 idles take the place of a condition, because the expectation is that nothing
        // new is logged; the count must still be 3 afterwards.
        for (i in 0 until 50) ShadowLooper.idleMainLooper()
        assertEquals(3, refused())
    }
}
