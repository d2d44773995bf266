package gallery

/** The row shown at the end of a list while more items load. */
class LoadingItem : GalleryItem
