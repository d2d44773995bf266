package app.gallery.util

/** GalleryUtils' default-settings holder; kind 0 is the only one used. */
class GalleryDefaults(@JvmField val kind: Int)
