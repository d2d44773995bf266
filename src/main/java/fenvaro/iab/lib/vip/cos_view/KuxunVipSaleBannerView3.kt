/*
 * Banner that shows a default image or, for a CountdownState, a badge whose title and countdown
 * share one slot. bind chooses: with an end time it starts the countdown and launches an inline
 * flip loop in the view tree's lifecycleScope; otherwise it stops the countdown and animates the
 * title in once. Each switch assigns inTv and outTv before starting the shared animator, and
 * applyFrame turns each frame into slide and fade on those two views.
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

class KuxunVipSaleBannerView3 : KuxunVipSaleBaseView {
    val defaultImage: ImageView
    val badgeImage: ImageView
    val badgeContainer: View
    val titleText: TextView
    val countdownView: _CountdownView
    /**
     * Handle of the flip loop. bind cancels it first, so a rebind never leaves an older loop still
     * swapping inTv/outTv.
     */
    var flipJob: Job? = null
    /**
     * One 450 ms 0→1 animator for all switches. The update listener reads inTv/outTv on every
     * frame, so they must be set before start().
     */
    val animator: ValueAnimator
    /**
     * lateinit pair that only bind and the loop assign, always both before start(), so no frame
     * reads them uninitialised.
     */
    lateinit var inTv: View
    lateinit var outTv: View

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.kuxun_vip_sale_banner_3, this)
        defaultImage = findViewById(R.id.default_image_view_1)
        badgeImage = findViewById(R.id.badge_image_view)
        badgeContainer = findViewById(R.id.badge_container)
        titleText = findViewById(R.id.badge_title_text_view)
        countdownView = findViewById(R.id.badge_countdown_view)
        badgeImage.visibility = View.GONE
        badgeContainer.visibility = View.GONE
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 450L
            addUpdateListener {
                applyFrame(this@KuxunVipSaleBannerView3, it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.kuxun_vip_sale_banner_3, this)
        defaultImage = findViewById(R.id.default_image_view_1)
        badgeImage = findViewById(R.id.badge_image_view)
        badgeContainer = findViewById(R.id.badge_container)
        titleText = findViewById(R.id.badge_title_text_view)
        countdownView = findViewById(R.id.badge_countdown_view)
        badgeImage.visibility = View.GONE
        badgeContainer.visibility = View.GONE
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 450L
            addUpdateListener {
                applyFrame(this@KuxunVipSaleBannerView3, it)
            }
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.kuxun_vip_sale_banner_3, this)
        defaultImage = findViewById(R.id.default_image_view_1)
        badgeImage = findViewById(R.id.badge_image_view)
        badgeContainer = findViewById(R.id.badge_container)
        titleText = findViewById(R.id.badge_title_text_view)
        countdownView = findViewById(R.id.badge_countdown_view)
        badgeImage.visibility = View.GONE
        badgeContainer.visibility = View.GONE
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 450L
            addUpdateListener {
                applyFrame(this@KuxunVipSaleBannerView3, it)
            }
        }
    }

    companion object {
        internal fun applyFrame(view: KuxunVipSaleBannerView3, animation: ValueAnimator) {
            val fraction = animation.animatedFraction
            // With 50 px high views at fraction 0.2, outTv moves to -10 px at alpha 0.8, and inTv
            // sits at +40 px at alpha 0.2. At 1.0 inTv rests at 0 and is opaque.
            view.outTv.translationY = -view.outTv.height * fraction
            view.outTv.alpha = 1f - fraction
            view.inTv.translationY = view.inTv.height * (1f - fraction)
            view.inTv.alpha = fraction
        }
    }

    override fun bind(state: MelriVanType) {
        flipJob?.cancel()
        if (state is CountdownState) {
            titleText.text = state.title()
            if (state.isCountdown && state.endTime != null) {
                // Milliseconds left until endTime: for example, 60 000 ms ahead gives 60000. It
                // turns negative once endTime is past.
                countdownView.startCountdown(state.endTime!! - System.currentTimeMillis())
                // lifecycleScope dispatches on the main thread, so the loop can change views.
                // Without a lifecycle owner the chain yields null and no flipping occurs.
                flipJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    // 标题文本与倒计时每 10 秒交替切换一次。
                    while (isActive) {
                        // Cycle: the title comes in at 0 s, the countdown at 10 s, and the title
                        // again at 20 s.
                        inTv = titleText
                        outTv = countdownView
                        animator.start()
                        delay(10_000L)
                        inTv = countdownView
                        outTv = titleText
                        animator.start()
                        delay(10_000L)
                    }
                }
            } else {
                countdownView.stopCountdown()
                // Brings the title in regardless of which view the cancelled loop last showed.
                inTv = titleText
                outTv = countdownView
                animator.start()
            }
            defaultImage.visibility = View.GONE
            badgeImage.visibility = View.VISIBLE
            badgeContainer.visibility = View.VISIBLE
        } else {
            defaultImage.visibility = View.VISIBLE
            badgeImage.visibility = View.GONE
            badgeContainer.visibility = View.GONE
        }
    }
}
