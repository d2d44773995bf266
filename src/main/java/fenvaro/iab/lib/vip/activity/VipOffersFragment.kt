/*
 * Builds the VIP offers screen and lets the user pick and buy an offer through VipManager.
 * onViewCreated wires the static parts from the fragment arguments: background, title, feature
 * rows, legal links, and the close and subscribe buttons. It then starts two view-scoped
 * coroutines on manager.stateFlow. One passes each state through PurchaseStateLambda to
 * OfferStateCollector, which gets this fragment and the measured row height; the other calls
 * updateVipStatus. Offer rows live in offers as OfferItemHolder instances, and selectItem with
 * selectedIndex keeps their checks, the explain view and the subscribe button's target in step.
 */
package fenvaro.iab.lib.vip.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Barrier
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import fenvaro.iab.lib.vip.PurchaseStateLambda
import fenvaro.iab.lib.vip.R
import fenvaro.iab.lib.vip.VipManager
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import fenvaro.iab.lib.vip.utils.widget._ScrollFixView

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

import items.SubscriptionItem

class VipOffersFragment : Fragment() {
    private var toast: Toast? = null
    internal var offers: List<OfferItemHolder> = emptyList()
    /**
     * Read on each access; throws NullPointerException when VipManager.instance is null.
     */
    internal val manager: VipManager
        get() = VipManager.instance!!

    /**
     * Index into offers; -1, or any index past the end, means nothing is selected.
     */
    internal var selectedIndex = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vip_offers_fragment, container, false)
    }


    /**
     * Checks only the holder at index and unchecks the rest. An index outside offers, such as -1,
     * unchecks every row and hides the explain view, since getOrNull then gives null.
     */
    internal fun selectItem(index: Int) {
        selectedIndex = index
        offers.forEachIndexed { i, offerItemHolder ->
            offerItemHolder.setSelected(index == i)
        }
        // The explain view shows only while the selected offer is a SubscriptionItem.
        view?.findViewById<View>(R.id.explain)?.visibility =
            if (offers.getOrNull(selectedIndex)?.offer is SubscriptionItem) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    internal fun showToast(resId: Int) {
        // Cancelling the previous toast lets the new message replace it instead of waiting behind
        // it.
        toast?.cancel()
        toast = Toast.makeText(context, resId, Toast.LENGTH_LONG)
        toast?.show()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pads the root's bottom by the system bar inset so the content stays above the system
        // bars; the insets are returned unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(
            view.findViewById(R.id.offersRoot)
        ) { view: View, insets: WindowInsetsCompat ->
            val systemInset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(bottom = systemInset.bottom)
            insets
        }
        view.findViewById<ImageView>(R.id.background).apply {
            // A background_p of 0, or no arguments at all, keeps the image set in the layout.
            arguments?.getInt("background_p", 0)?.let {
                if (it != 0) {
                    setImageResource(it)
                }
            }
        }

        view.findViewById<View>(R.id.closeBtn).setOnClickListener {
            findNavController().navigateUp()
        }

        view.findViewById<TextView>(R.id.title).apply {
            // A title argument wins. Otherwise the app name is bound in the view's lifecycle
            // scope.
            arguments?.getString("title")?.let { title ->
                setText(title)
            } ?: run {
                viewLifecycleOwner.lifecycleScope.launch {
                    bindAppName(this@apply)
                }
            }
        }
        view.findViewById<ViewGroup>(R.id.feature).apply {
            // features is a flat list of pairs: drawable ID, then string ID. Integer division
            // drops an unpaired last entry, so 5 entries give 2 rows and the fifth is ignored.
            val features = arguments?.getIntegerArrayList("features") ?: arrayListOf(
                R.drawable.vip_ic_fe_ad,
                R.string.vip_features_ad_free,
                R.drawable.vip_ic_fe_feedback,
                R.string.vip_features_feedback
            )

            // The header icon is added first, so the feature rows follow it in the container.
            addView(layoutInflater.inflate(R.layout.vip_feature_icon, this, false))
            for (i in 0 until (features.size / 2)) {
                val feature = layoutInflater.inflate(R.layout.vip_feature_item, this, false)
                this.addView(feature)
                feature.findViewById<ImageView>(R.id.featureIcon)
                    .setImageResource(features[i * 2])
                feature.findViewById<TextView>(R.id.featureText)
                    .setText(features[i * 2 + 1])
            }
        }
        view.findViewById<TextView>(R.id.terms).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                startActivity(Intent(this@VipOffersFragment.requireContext(), VipTermsActivity::class.java))
            }
        }
        view.findViewById<TextView>(R.id.privacyPolicy).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                startActivity(Intent(this@VipOffersFragment.requireContext(), VipPrivacyActivity::class.java))
            }
        }
        view.findViewById<View>(R.id.subscribeBtn).apply {
            setOnClickListener {
                // Null both before any selection (index -1) and after onDestroyView has emptied
                // offers.
                val currentOffer = offers.getOrNull(selectedIndex)
                if (currentOffer == null) {
                    showToast(R.string.vip_please_select)
                    return@setOnClickListener
                }

                // The purchase runs in the view's lifecycle scope, so it is cancelled if the view
                // is destroyed first.
                viewLifecycleOwner.lifecycleScope.launch {
                    manager.processPurchase(requireActivity(), currentOffer.offer)
                }
            }
        }

        view.findViewById<Barrier>(R.id.barrier).apply barrier@{
            val bottomLl = view.findViewById<View>(R.id.bottomLl)
            val scrollView = view.findViewById<NestedScrollView>(R.id.scrollView).apply {
                setOnScrollChangeListener(
                    NestedScrollView.OnScrollChangeListener { v, _, scrolled, _, _ ->
                        // Marks the bottom bar while content still continues below it
                        bottomLl.isSelected = this@barrier.bottom > scrolled + v.height
                    }
                )
            }
            // AnimationEndListener gets the bottom bar, scroll view and barrier, and is called on
            // every layout change of the barrier.
            addOnLayoutChangeListener(AnimationEndListener(bottomLl, scrollView, this))
        }
        val divOffer = view.findViewById<View>(R.id.loadingLl)
        val divPurchase = view.findViewById<View>(R.id.loadBtn)
        val divProgress = view.findViewById<View>(R.id.errorLl)
        val divLifetime = view.findViewById<View>(R.id.freeBtn)
        val tvTitle = view.findViewById<TextView>(R.id.tips)
        val tvCountdown = view.findViewById<_CountdownView>(R.id.countdownView)
        val fixView = view.findViewById<_ScrollFixView>(R.id.scrollFixView)


        // Measures one item at a fixed width to get the height reserved per offer
        val popupView = LayoutInflater.from(requireContext()).inflate(R.layout.vip_ll_countdown, null)
        // An exact 1440 px width with an unspecified height makes measuredHeight the layout's
        // natural height at that width.
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Example: a measured height of 200 px at density 2.0 adds 48 px for the 24 dp, giving
        // 248.
        val offerItemHeight = popupView.measuredHeight + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            resources.displayMetrics
        ).toInt()

        // refresh runs before collection starts because both are in one coroutine. transformLatest
        // cancels the transform still running for an older state as soon as a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            manager.refresh()
            manager.stateFlow.transformLatest(
                PurchaseStateLambda(manager)
            ).collect(OfferStateCollector(divOffer, tvTitle, tvCountdown, divProgress, divLifetime, this@VipOffersFragment, offerItemHeight))
        }
        // A separate coroutine, so updateVipStatus runs alongside the offer rendering and is
        // cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every later state is a purchase the store reported: the user is thanked and told the VIP state.
            manager.stateFlow.drop(1).collect { updateVipStatus() }
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // The holders reference views of the destroyed layout; dropping them keeps later
        // selectItem calls from touching those views.
        offers = emptyList()
    }

    companion object {
        /** A tap on the owned plan's manage button, before the Play subscriptions page opens. */
        fun onProductClicked(fragment: VipOffersFragment) {
            // Companion code can reach the private toast field; cancelling it clears any message
            // still showing.
            fragment.toast?.cancel()
        }
    }
}
