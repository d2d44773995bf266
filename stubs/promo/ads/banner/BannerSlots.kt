// Stand-in for the promotion SDK's banner slot types (absent, not to be had), reached only from
// AdLoadHandler's banner-slot kind, which nothing in the app constructs.
package promo.ads.banner

class BannerSlot(@JvmField val id: Any?, @JvmField val size: Any?)

class SlotState

class PlacementInfo

fun interface AdRenderer {
    fun render(id: Any?, size: Any?, state: SlotState?, placement: PlacementInfo?, index: Int)
}
