/*
 * Refreshes the manager, then collects its state flow, mapped through PurchaseStateLambda, into an
 * OfferStateCollector that drives the offer views. The call suspends for as long as collection
 * runs.
 */
package fenvaro.iab.lib.vip.activity

import android.view.View
import android.widget.TextView
import fenvaro.iab.lib.vip.PurchaseStateLambda
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import kotlinx.coroutines.flow.transformLatest

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
internal suspend fun VipOffersFragment.startOfferCollector(
    divOffer: View,
    tvTitle: TextView,
    tvCountdown: _CountdownView,
    divProgress: View,
    divLifetime: View,
    offerItemHeight: Int
) {
    manager.refresh()
    // The local copy makes the flow's source and the lambda's argument the same manager instance.
    val manager = manager
    // transformLatest cancels the running transform block when a newer state arrives, so only the
    // latest state's mapping reaches the collector.
    manager.stateFlow.transformLatest(
        PurchaseStateLambda(manager)
    ).collect(
        OfferStateCollector(
            divOffer,
            tvTitle,
            tvCountdown,
            divProgress,
            divLifetime,
            this,
            offerItemHeight
        )
    )
}
