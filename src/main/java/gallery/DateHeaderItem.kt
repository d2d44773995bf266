package gallery

/** A date label row placed among the media rows; [position] is where it was inserted. */
class DateHeaderItem : GalleryItem {
    @JvmField var position: Int = 0
    override var time: Long = 0L
    @JvmField var selected: Boolean = false
}
