package gallery

/** A progress row: [progress] of [max] done. */
class ProgressItem : GalleryItem {
    @JvmField var progress: Int = 0
    @JvmField var max: Int = 0
}
