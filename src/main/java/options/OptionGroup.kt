package options

import optionhost.OptionHost

/** A group of options with its key; the "STICK" group also holds stickers and the selected one. */
open class OptionGroup(
    @JvmField val key: String,
    @JvmField val stickers: List<StickerOption> = emptyList(),
) : SecondaryOption(key), OptionHost {
    override var subOption: SubOption? = null

    @JvmField
    var selectedSticker: StickerOption? = null
}
