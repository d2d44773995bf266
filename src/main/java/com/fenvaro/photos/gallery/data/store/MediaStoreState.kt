package com.fenvaro.photos.gallery.data.store

/**
 * Shared state of the gallery's MediaStore work: while a batch move runs on non-scoped storage,
 * [suppressObserver] is set so the media observer ignores the changes the batch itself makes.
 */
object MediaStoreState {
    @JvmField
    @Volatile
    var suppressObserver: Boolean = false
}
