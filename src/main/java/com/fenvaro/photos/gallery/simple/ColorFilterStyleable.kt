package com.fenvaro.photos.gallery.simple

import com.fenvaro.camera.makeup.R

/** Attributes of the colour-filter views: 0 normal, 1 disabled, 2 pressed, 3 selected colour. */
object ColorFilterStyleable {
    @JvmField
    val attrs: IntArray = R.styleable.GalleryColorFilter
}
