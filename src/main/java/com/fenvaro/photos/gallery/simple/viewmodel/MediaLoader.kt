/*
 * Publishes the repository's media of one type to albumsLiveData, skipping an empty repository.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.store.MediaRepository

suspend fun SimpleGalleryViewModel.loadMediaByType(mediaType: Int) {
    val mediaRepository = MediaRepository.getInstance(getApplication()).takeIf {
        !it.isEmpty()
    } ?: return

    albumsLiveData.value = mediaRepository.queryMediaByType(mediaType)
}
