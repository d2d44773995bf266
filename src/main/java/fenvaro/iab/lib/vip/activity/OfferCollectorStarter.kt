package fenvaro.iab.lib.vip.activity

import android.view.View
import android.widget.TextView
import fenvaro.iab.lib.vip.PurchaseStateLambda
import fenvaro.iab.lib.vip.utils.widget._CountdownView

internal suspend fun VipPlansFragment.startOfferCollector(
    divOffer: View,
    tvTitle: TextView,
    tvCountdown: _CountdownView,
    divProgress: View,
    divLifetime: View,
    offerItemHeight: Int
) {
    // The refresh finishes before collection starts.
    getManager().refresh()
    val manager = getManager()
    // Collection suspends the caller until the flow completes or the coroutine is cancelled.
    kotlinx.coroutines.flow.l_2.s(
        manager.stateFlow, PurchaseStateLambda(null, manager)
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
