/*
 * Renames a media item through the media repository, using the new name and path, and reports the
 * updated item to itemChangeListener.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.MediaItemRenameQuery
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import listener.ItemChangeListener

internal suspend fun GalleryItemViewModel.renameMediaItem(
    item: MediaItem,
    newName: String,
    newPath: String,
    itemChangeListener: ItemChangeListener
) {
    val mediaRepository = MediaRepositoryLoader(getApplication()).load()
    if (mediaRepository.isEmpty)
        return
    val updatedMediaItem = MediaItemRenameQuery(
        mediaRepository,
        item,
        newName,
        newPath
    ).queryAsync()
    // A null query result means the listener is never called, so the caller gets no change event.
    updatedMediaItem?.run {
        itemChangeListener.onItemChanged(this)
    }
}
