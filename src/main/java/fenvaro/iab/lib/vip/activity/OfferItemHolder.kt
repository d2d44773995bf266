/*
 * Fills one offer row from a BillingItem and restyles it when the selection changes. The
 * constructor looks up the row's views and writes the name, optional trial text, current-plan tag,
 * struck-through original price and summary once. setSelected then drives the radio button,
 * background and summary on each change. The summary starts visible whenever it exists, but each
 * setSelected call hides it unless that row is selected.
 */
package fenvaro.iab.lib.vip.activity

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import fenvaro.iab.lib.vip.R
import fenvaro.weather.lib.ui.checkbox.TickRadioButton

import items.BillingItem

class OfferItemHolder(val view: View, val offer: BillingItem) {
    private val radioButton: TickRadioButton
    private val backgroundView: View

    /**
     * Kept from construction so setSelected can show or hide the summary without asking the offer
     * again.
     */
    private val summary: String?
    private val summaryView: TextView

    init {
        radioButton = view.findViewById(R.id.radioBtn)
        backgroundView = view.findViewById(R.id.offerBackground)
        summaryView = view.findViewById(R.id.summary)

        val subTitle = view.findViewById<TextView>(R.id.subTitle)
        val freeTrail = view.findViewById<TextView>(R.id.freeTrail)
        val trailTitle = view.findViewById<TextView>(R.id.trailTitle)
        val myOfferTag = view.findViewById<TextView>(R.id.myOfferTag)
        
        subTitle.text = offer.getName(subTitle.context)
        val offerSubTitle = offer.getTrialText(freeTrail.context)
        if (offerSubTitle != null) {
            // Trial text T is shown as (T); with no trial text the view is removed from layout.
            freeTrail.text = "($offerSubTitle)"
            freeTrail.visibility = View.VISIBLE
        } else {
            freeTrail.visibility = View.GONE
        }

        myOfferTag.visibility = if (offer.isCurrent()) View.VISIBLE else View.GONE

        val offerTrailTitle = offer.getOriginalPrice()
        // Current offers never show the original price; the padding spaces are struck through
        // along with the price.
        if (offerTrailTitle != null && !offer.isCurrent()) {
            trailTitle.text = " $offerTrailTitle "
            trailTitle.paintFlags = trailTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            trailTitle.visibility = View.VISIBLE
        } else {
            trailTitle.visibility = View.GONE
        }

        summary = offer.getSummary()

        summaryView.text = summary

        if (summary != null) {
            summaryView.visibility = View.VISIBLE
        } else {
            summaryView.visibility = View.GONE
        }

    }

    fun setSelected(selected: Boolean) {
        radioButton.setChecked(selected)

        // A selected current offer gets its own background, while any unselected offer, current or
        // not, gets the unselected drawable.
        val backgroundResId = if (selected && offer.isCurrent()) {
            R.drawable.vip_bkg_cur_offer
        } else if (selected) {
            R.drawable.vip_bg_offer_selected
        } else {
            R.drawable.vip_bg_offer_unselected
        }
        backgroundView.setBackgroundResource(backgroundResId)

        if (summary != null && selected) {
            summaryView.visibility = View.VISIBLE
        } else {
            summaryView.visibility = View.GONE
        }
    }
}
