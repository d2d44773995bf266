package gallery

/** The header row of a list (the camera button in the picker, a count line in the timeline). */
class HeaderItem : GalleryItem {
    @JvmField var primaryValue: Int = 0
    @JvmField var secondaryValue: Int = 0
    @JvmField var showToggle: Boolean = false
}
