// Stand-in for a promoted app of the promotion SDK, reached only from kind 8 of
// app.album.adapter.ClickHandler, which nothing in the app constructs.
package promo

open class PromoApp(@JvmField val marketUrl: String)
