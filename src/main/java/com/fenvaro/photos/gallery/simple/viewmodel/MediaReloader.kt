/*
 * Asks the shared media repository to reload, without the empty-repository check the loaders use.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.store.MediaRepository

suspend fun BaseGalleryViewModel.reloadMedia() {
    val mediaRepository = MediaRepository.getInstance(getApplication())
    mediaRepository.reload()
}
