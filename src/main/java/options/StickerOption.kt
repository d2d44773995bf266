package options

/** A sticker choice inside the "STICK" option group. */
open class StickerOption(@JvmField val id: String)
