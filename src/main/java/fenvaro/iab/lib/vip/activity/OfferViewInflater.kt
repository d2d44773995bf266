/*
 * Builds only the missing offer rows: the count is offers minus current children, so 4 offers over
 * 1 child gives 3 views.
 */
package fenvaro.iab.lib.vip.activity

import android.view.View
import android.widget.LinearLayout
import fenvaro.iab.lib.vip.R
import items.BillingItem

internal suspend fun VipOffersFragment.inflateOffers(
    offers: List<BillingItem>,
    itemLayout: LinearLayout
): List<View> {
    val inflate = offers.size - itemLayout.childCount
    val result = ArrayList<View>(inflate)
    for (i in 0 until inflate) {
        // The views are inflated without a parent; the caller sets their layout params when it
        // adds them.
        result.add(layoutInflater.inflate(R.layout.view_offer, null))
    }
    return result
}
