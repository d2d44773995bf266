package fenvaro.iab.lib.vip.activity

import products.Offer

internal suspend fun VipPlansFragment.purchaseSelectedOffer() {
    val offerItem =
        Jb.n_2.F(selectedIndex, offers)
    // When no offer item is found for the selected index, return without starting a purchase.
    val offer: Offer =
        offerItem?.offer
            ?: return
    getManager()
        .processPurchase(requireActivity(), offer)
}
