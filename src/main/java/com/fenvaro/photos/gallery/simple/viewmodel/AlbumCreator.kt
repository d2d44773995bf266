/*
 * Writes the given media items under an album name through the shared media repository.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.store.MediaRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * 创建相册
 */
suspend fun SimpleGalleryViewModel.createAlbum(
    albumName: String,
    mediaItems: List<MediaItem>
) {
    val mediaRepository = MediaRepository.getInstance(getApplication()).takeIf {
        !it.isEmpty()
    } ?: return

    // Progress goes to progressLiveData via progressListener.
    mediaRepository.updateAlbumMedia(albumName, mediaItems, progressListener)
}
