/*
 * Small icon badge whose title and countdown share one slot, driven by bind like the banner views
 * but with no default image: a non-CountdownState only hides the badge. Unlike the banners, inView
 * and outView are set in the constructor, with the title opaque and the countdown transparent.
 * bind either launches a 20-second flip loop in the lifecycleScope or animates the title in once.
 * Each switch reassigns the pair and restarts the shared animator, which applyFrame turns into
 * slide and fade.
 */
package fenvaro.iab.lib.vip.cos_view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import bb.MelriVanType
import bb.CountdownState
import fenvaro.iab.lib.vip.R
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class KuxunVipSaleIconView : KuxunVipSaleBaseView {
    val badgeImage: ImageView
    val badgeContainer: View
    val titleText: TextView
    val countdownView: _CountdownView
    /**
     * Flip loop handle. bind cancels it first, so at most one loop ever swaps inView/outView.
     */
    var flipJob: Job? = null
    /**
     * Shared 450 ms 0→1 animator. The listener reads inView/outView per frame, so the pair must be
     * assigned before start().
     */
    val animator: ValueAnimator
    /**
     * Plain vars set in every constructor, so applyFrame never meets an unset view even if the
     * animator runs before any bind.
     */
    var inView: View
    var outView: View

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.kuxun_vip_sale_icon, this)
        val badge = findViewById<ImageView>(R.id.badge_bg_image_view)
        val badgeBottom = findViewById<ImageView>(R.id.badge_bg_bottom_image_view)
        badgeImage = findViewById(R.id.badge_image_view)
        badgeContainer = findViewById(R.id.badge_container)
        titleText = findViewById(R.id.badge_title_text_view)
        countdownView = findViewById(R.id.badge_countdown_view)
        badgeImage.visibility = View.GONE
        badgeContainer.visibility = View.GONE
        // Title opaque and countdown transparent: the same state a finished frame (fraction 1)
        // leaves with titleText in and countdownView out.
        titleText.alpha = 1f
        inView = titleText
        countdownView.alpha = 0f
        outView = countdownView
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 450L
            addUpdateListener { applyFrame(this@KuxunVipSaleIconView, it) }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.kuxun_vip_sale_icon, this)
        val badge = findViewById<ImageView>(R.id.badge_bg_image_view)
        val badgeBottom = findViewById<ImageView>(R.id.badge_bg_bottom_image_view)
        badgeImage = findViewById(R.id.badge_image_view)
        badgeContainer = findViewById(R.id.badge_container)
        titleText = findViewById(R.id.badge_title_text_view)
        countdownView = findViewById(R.id.badge_countdown_view)
        badgeImage.visibility = View.GONE
        badgeContainer.visibility = View.GONE
        titleText.alpha = 1f
        inView = titleText
        countdownView.alpha = 0f
        outView = countdownView
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 450L
            addUpdateListener { applyFrame(this@KuxunVipSaleIconView, it) }
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.kuxun_vip_sale_icon, this)
        val badge = findViewById<ImageView>(R.id.badge_bg_image_view)
        val badgeBottom = findViewById<ImageView>(R.id.badge_bg_bottom_image_view)
        badgeImage = findViewById(R.id.badge_image_view)
        badgeContainer = findViewById(R.id.badge_container)
        titleText = findViewById(R.id.badge_title_text_view)
        countdownView = findViewById(R.id.badge_countdown_view)
        badgeImage.visibility = View.GONE
        badgeContainer.visibility = View.GONE
        titleText.alpha = 1f
        inView = titleText
        countdownView.alpha = 0f
        outView = countdownView
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 450L
            addUpdateListener { applyFrame(this@KuxunVipSaleIconView, it) }
        }
    }

    companion object {
        internal fun applyFrame(view: KuxunVipSaleIconView, animation: ValueAnimator) {
            // Example with 30 px high views at fraction 0.25: outView is at -7.5 px with alpha
            // 0.75, and inView is at +22.5 px with alpha 0.25.
            val fraction = animation.animatedFraction
            view.outView.translationY = -view.outView.height * fraction
            view.outView.alpha = 1f - fraction
            view.inView.translationY = view.inView.height * (1f - fraction)
            view.inView.alpha = fraction
        }
    }

    override fun bind(state: MelriVanType) {
        flipJob?.cancel()
        if (state is CountdownState) {
            titleText.text = state.title()
            if (state.isCountdown && state.endTime != null) {
                // Remaining milliseconds until endTime: 120 000 ms ahead gives 120000. The value
                // is negative once endTime has passed.
                countdownView.startCountdown(state.endTime!! - System.currentTimeMillis())
                // Runs on the main thread via lifecycleScope. If no lifecycle owner is found,
                // flipJob is null and the title stays as it is.
                flipJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    // 标题文本与倒计时每 10 秒交替切换一次。
                    while (isActive) {
                        // One cycle is 20 s: the title comes in at 0 s, the countdown at 10 s, and
                        // the title again at 20 s.
                        inView = titleText
                        outView = countdownView
                        animator.start()
                        delay(10_000L)
                        inView = countdownView
                        outView = titleText
                        animator.start()
                        delay(10_000L)
                    }
                }
            } else {
                countdownView.stopCountdown()
                // Ends on the title whichever view the cancelled loop last showed.
                inView = titleText
                outView = countdownView
                animator.start()
            }
            badgeImage.visibility = View.VISIBLE
            badgeContainer.visibility = View.VISIBLE
        } else {
            // With no default image in this view, a non-countdown state only hides the badge.
            badgeImage.visibility = View.GONE
            badgeContainer.visibility = View.GONE
        }
    }
}
