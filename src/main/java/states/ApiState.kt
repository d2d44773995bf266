package states

import android.app.Activity
import items.BillingItem
import items.SubscriptionItem

/**
 * What the VIP manager's offer query gives the offer screen: nothing to sell, an owned plan
 * (detail, null if no plan is marked current) or the offers to choose from.
 */
sealed class ApiState

object EmptyState : ApiState()

class ErrorState(val detail: SubscriptionItem?) : ApiState()

/**
 * items: the rows to show; offers: every queried offer. formerStartTimeMillis is when the sale
 * ends (null: no countdown); formerExpiryTimeMillis is the string id of the sale's title.
 */
class SuccessState(
    val items: List<BillingItem>,
    val offers: List<BillingItem>,
    val formerStartTimeMillis: Long?,
    val formerExpiryTimeMillis: Int?,
) : ApiState() {
    val expireAt: Long?
        get() = formerStartTimeMillis

    fun title(activity: Activity): String? = formerExpiryTimeMillis?.let { activity.getString(it) }
}
