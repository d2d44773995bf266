package com.fenvaro.photos.gallery.common.lib.ui.photos

/** Called when the timeline's loading row is tapped. */
fun interface ItemTapCallback {
    operator fun invoke()
}
