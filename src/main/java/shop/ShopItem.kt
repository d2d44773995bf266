package shop

/** A template of the shop as the home screen lists it: its file and how many images it takes. */
data class ShopItem(@JvmField val fileName: String, @JvmField val imageSize: Int)
