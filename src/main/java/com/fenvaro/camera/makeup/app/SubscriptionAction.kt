package com.fenvaro.camera.makeup.app

/**
 * What the premium dialog runs when the user picks the subscription action (action 2 of
 * DialogActionListener).
 */
fun interface SubscriptionAction {
    operator fun invoke()
}
