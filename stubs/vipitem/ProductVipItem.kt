// Stand-in for a VIP plan list item, reached only from kinds 6 and 7 of app.album.adapter.ClickHandler,
// which nothing in the app constructs.
package vipitem

import items.SubscriptionItem

open class ProductVipItem(@JvmField val product: SubscriptionItem?)
