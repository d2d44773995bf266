/*
 * Pushes updated media items into the media repository and skips an empty repository. The second
 * updateItems argument is always null here.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun GalleryItemViewModel.updateMediaItems(mUpdatedMediaItems: List<MediaItem>){
    val mediaRepository = MediaRepositoryLoader(getApplication()).load()
    if (mediaRepository.isEmpty) return
    mediaRepository.updateItems(mUpdatedMediaItems, null)
}
