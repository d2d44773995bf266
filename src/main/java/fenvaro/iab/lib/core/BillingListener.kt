package fenvaro.iab.lib.core

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.UserChoiceBillingListener
import com.android.billingclient.api.UserChoiceDetails

/**
 * The billing client's listener: purchase updates go to the helper's PurchasesUpdatedListener;
 * a user-choice (alternative billing) pick is only logged, since the app has no other billing.
 */
internal class BillingListener(helper: BaseBillingHelper) :
    com.android.billingclient.api.PurchasesUpdatedListener, UserChoiceBillingListener {

    private val updates = PurchasesUpdatedListener(helper)

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        updates.onPurchasesUpdated(billingResult, purchases)
    }

    override fun userSelectedAlternativeBilling(details: UserChoiceDetails) {
        android.util.Log.d("AcmeIabApi", "userSelectedAlternativeBilling")
    }
}
