package com.fenvaro.camera.makeup.app

import kotlinx.coroutines.CoroutineScope

/**
 * The main-thread step of a VIP flag change: hands the new state to the manager.
 */
internal fun VipStateUpdate(
    manager: InAppBillingAndAdsManager,
    isVip: Boolean,
): suspend CoroutineScope.() -> Unit = {
    manager.onVipChanged(isVip)
}
