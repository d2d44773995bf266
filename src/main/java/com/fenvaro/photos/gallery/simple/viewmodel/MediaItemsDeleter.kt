/*
 * Deletes the given media items from the loaded media repository, with no emptiness check before
 * the call.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun GalleryItemViewModel.deleteMediaItems(mediaItems: List<MediaItem>){
    val mediaRepository = MediaRepositoryLoader(getApplication()).load()
    mediaRepository.delete(mediaItems)
}
