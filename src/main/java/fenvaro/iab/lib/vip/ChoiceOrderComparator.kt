package fenvaro.iab.lib.vip

import items.SubscriptionItem

/** Orders subscription plans by their billing period rank, shortest first. */
class ChoiceOrderComparator : Comparator<SubscriptionItem> {
    override fun compare(a: SubscriptionItem, b: SubscriptionItem): Int =
        a.offer.pricePhase.compareTo(b.offer.pricePhase)
}
