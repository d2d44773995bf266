package shop

/**
 * A template of the shop as the home screen lists it: its file, how many images it takes, and
 * its kind (0 poster, 1 splicing) as ShopDetailLauncher takes it.
 */
data class ShopItem(@JvmField val fileName: String, @JvmField val imageSize: Int, @JvmField val kind: Int)
