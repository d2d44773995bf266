package com.fenvaro.photos.gallery.simple

/** The gallery's process-wide manager; l_2.e() creates it on first use. */
class GalleryManager {
    companion object {
        @JvmField
        var instance: GalleryManager? = null
    }
}
