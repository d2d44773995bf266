/*
 * Buys the offer at the selected index; an index out of range or a missing offer returns without
 * buying.
 */
package fenvaro.iab.lib.vip.activity

import items.BillingItem

internal suspend fun VipOffersFragment.purchaseSelectedOffer() {
    val offerItem =
        offers.getOrNull(selectedIndex)
    val offer: BillingItem =
        offerItem?.offer
            ?: return
    manager
        .processPurchase(requireActivity(), offer)
}
