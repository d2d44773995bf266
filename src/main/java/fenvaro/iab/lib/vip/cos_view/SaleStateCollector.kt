package fenvaro.iab.lib.vip.cos_view

import bb.CountdownState
import bb.MelriVanType
import fenvaro.iab.lib.vip.PurchaseStateLambda
import fenvaro.iab.lib.vip.VipManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import states.SuccessState

/**
 * Feeds a sale badge from the VIP manager's store offers: an offer with a title is a sale, with a
 * countdown while its end lies ahead; anything else shows the default image.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun collectSaleState(view: KuxunVipSaleBaseView) {
    val manager = VipManager.instance ?: return
    manager.stateFlow.transformLatest(PurchaseStateLambda(manager)).map { state ->
        val sale = state as? SuccessState
        val title = sale?.formerExpiryTimeMillis?.let { view.context.getString(it) }
        if (sale == null || title == null) {
            MelriVanType.NoSale
        } else {
            val endTime = sale.expireAt
            CountdownState(title, endTime != null && endTime > System.currentTimeMillis(), endTime)
        }
    }.collect { view.bind(it) }
}
