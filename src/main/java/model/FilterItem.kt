package model

/**
 * One filter of a filter panel category: [id] from the catalogue row, [name] the thumbnail name
 * (category prefix plus a three-digit number), [code] the filter key ("ORIGIN" for the unfiltered
 * entry), [mode] the LUT image (a drawable resource), [color] the category colour. The entry built
 * from a colour alone leads each category: it is the "ORIGIN" entry.
 */
class FilterItem() {
    @JvmField var id: Any? = null
    @JvmField var name: String? = null
    @JvmField var code: String? = null
    @JvmField var mode: Int = 0
    @JvmField var color: Int = 0
    @JvmField var isVisible: Boolean = true
    @JvmField var vip: Boolean = false

    /** In the makeup-panel filter picker: the preview image, the list icon and the item kind. */
    @JvmField var imageRes: Int = 0
    @JvmField var iconRes: Int = 0
    @JvmField var kind: FilterKind = FilterKind.NORMAL

    constructor(color: Int) : this() {
        this.color = color
        this.code = "ORIGIN"
    }
}
