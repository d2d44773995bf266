/*
 * Endless 20-second cycle on a KuxunVipSaleBannerView1: slide the title in, wait 10 s, slide the
 * countdown in, wait 10 s. Cancelling the scope's job ends it at the next delay or isActive check.
 */
package fenvaro.iab.lib.vip.cos_view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * banner 内标题文本 <-> 倒计时的翻转循环。
 */
internal suspend fun CoroutineScope.BannerFlipLoop(view: KuxunVipSaleBannerView1) {
    // 循环切换：每 10 秒切换一次，先展示标题文本（titleText），再切到倒计时（countdownView），交替进行。
    while (isActive) {
        view.inTv = view.titleText
        view.outTv = view.countdownView
        view.animator.start()
        delay(10_000L)
        view.inTv = view.countdownView
        view.outTv = view.titleText
        view.animator.start()
        delay(10_000L)
    }
}
