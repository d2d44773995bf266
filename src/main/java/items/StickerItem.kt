package items

/** One entry of the editor's sticker category strip: its icon and its title (resource ids). */
class StickerItem {
    @JvmField var iconRes: Int = 0
    @JvmField var title: Int = 0
}
