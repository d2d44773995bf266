/*
 * Saves a media item to savePath through a MediaItemSaveQuery that receives saveCallback. The
 * queryAsync result is not used, so saveCallback is the only channel back to the caller.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.MediaItemSaveQuery
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.MediaSaveCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun GalleryItemViewModel.saveMediaItem(
    mediaItem: MediaItem, savePath: String,
    saveCallback: MediaSaveCallback
) {
    val mediaRepository = MediaRepositoryLoader(getApplication()).load()
    MediaItemSaveQuery(
        mediaRepository,
        mediaItem,
        savePath,
        saveCallback
    ).queryAsync()
}
