/*
 * Renders each ApiState from the offer flow into the fragment's views. Every emission first
 * switches to a loading look, and then its branch decides what shows. Empty shows a toast and
 * keeps loading. An error shows the lifetime panel. Success matches the offer rows to the items,
 * rebuilds the fragment's offers list, picks a default selection and shows the title and
 * countdown. Row views are kept between emissions, so only the difference in count is removed or
 * inflated.
 */
package fenvaro.iab.lib.vip.activity

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import androidx.core.view.forEach
import fenvaro.iab.lib.vip.VipManager
import fenvaro.iab.lib.vip.R
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import states.ApiState
import states.EmptyState
import states.ErrorState
import states.SuccessState

internal class OfferStateCollector(
    private val divOffer: View,
    private val tvTitle: TextView,
    private val tvCountdown: _CountdownView,
    private val divProgress: View,
    private val divLifetime: View,
    private val vipActivity: VipOffersFragment,
    private val offerItemHeight: Int
) : FlowCollector<ApiState> {
    /**
     * View updates here need the collecting coroutine on the main thread; only inflation is moved
     * to Dispatchers.Default.
     */
    override suspend fun emit(value: ApiState) {
        // This reset gives every branch the same starting point; the empty branch relies on it to
        // leave the progress view showing.
        divOffer.visibility = View.GONE
        tvTitle.visibility = View.GONE
        tvCountdown.visibility = View.GONE
        divProgress.visibility = View.VISIBLE
        divLifetime.visibility = View.GONE
        when (value) {
            EmptyState -> {
                Toast.makeText(
                    vipActivity.context, "vip.error:empty", Toast.LENGTH_LONG
                ).show()
            }

            is ErrorState -> {
                val textView =
                    divLifetime.findViewById<TextView>(R.id.btnLifetime)
                val progress =
                    divLifetime.findViewById<View>(R.id.progress)
                // OR-ing the flag adds the underline and keeps the paint flags already set.
                textView.paintFlags =
                    textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                textView.setOnClickListener {
                    // The owned plan opens its Play subscription page; without one the click does
                    // nothing.
                    value.detail?.let { product ->
                        VipOffersFragment.onProductClicked(vipActivity)
                        VipManager.openSubscriptions(vipActivity.requireActivity(), product)
                    }
                }
                // The lifetime button and its progress view show only when the error carries a
                // product detail.
                if (value.detail == null) {
                    textView.visibility = View.GONE
                    progress.visibility = View.GONE
                } else {
                    textView.visibility = View.VISIBLE
                    progress.visibility = View.VISIBLE
                }
                // The progress view is hidden only here; the lifetime panel replaces the loading
                // look.
                divOffer.visibility = View.GONE
                tvTitle.visibility = View.GONE
                tvCountdown.visibility = View.GONE
                divProgress.visibility = View.GONE
                divLifetime.visibility = View.VISIBLE
            }

            is SuccessState -> {
                val offers = value.items
                val itemLayout =
                    divOffer.findViewById<LinearLayout>(R.id.itemLayout)
                // Existing rows are reused. For example, 5 rows and 3 offers removes 2 rows from
                // index 3, and 2 rows and 4 offers inflates 2 more. Equal counts leave the rows as
                // they are, so afterwards the child count equals offers.size.
                when {
                    itemLayout.childCount > offers.size -> itemLayout.removeViews(
                        offers.size, itemLayout.childCount - offers.size
                    )

                    itemLayout.childCount < offers.size -> {
                        // Only inflation leaves the main thread; the views are added back on the
                        // collecting context.
                        val new = withContext(Dispatchers.Default) {
                            vipActivity.inflateOffers(offers, itemLayout)
                        }
                        for (offerView in new) {
                            itemLayout.addView(
                                offerView,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        }
                    }
                }
                // Every row gets the fixed offerItemHeight, the inflated rows and the kept ones
                // alike.
                itemLayout.forEach {
                    it.layoutParams.height =
                        offerItemHeight
                }
                // Child i is paired with offers[i], which holds because the counts now match; each
                // click selects by that index.
                vipActivity.offers =
                    itemLayout.children.mapIndexed { index, view ->
                        view.setOnClickListener { vipActivity.selectItem(index) }
                        OfferItemHolder(view, offers[index])
                    }.toList()
                // 优先选中可用的套餐，否则选中 priority 最大的套餐
                vipActivity.selectItem(
                    offers.indexOf(
                        offers.firstOrNull {
                            // With an empty list both lookups give null, so indexOf returns -1 and
                            // that is passed to selectItem.
                            it.isAvailable()
                        } ?: offers.maxByOrNull {
                            it.priority()
                        }
                    )
                )
                // A null title hides the title and also stops the countdown below.
                val title = value.title(vipActivity.requireActivity())
                tvTitle.apply {
                    title?.let {
                        text = it
                        visibility = View.VISIBLE
                    } ?: apply {
                        visibility = View.GONE
                    }
                }
                // 有标题且倒计时未结束时才显示倒计时
                tvCountdown.apply {
                    // Remaining time is expireAt minus now. An expireAt 60000 ms ahead starts a
                    // 60000 ms countdown; a missing, zero or past value stops it and hides the
                    // view.
                    value.expireAt?.minus(System.currentTimeMillis())?.takeIf {
                        title != null && it > 0
                    }?.let {
                        startCountdown(it)
                        visibility = View.VISIBLE
                    } ?: apply {
                        stopCountdown()
                        visibility = View.GONE
                    }
                }
                // The offers replace the loading look, and the lifetime panel stays hidden.
                divOffer.visibility = View.VISIBLE
                divProgress.visibility = View.GONE
                divLifetime.visibility = View.GONE
            }
        }
    }
}
