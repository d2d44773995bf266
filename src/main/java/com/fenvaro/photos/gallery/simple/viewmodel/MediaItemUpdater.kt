/*
 * Saves a batch of changed media items through the shared media repository, reporting progress to
 * the caller's listener rather than the view model's own.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.store.MediaRepository
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * 更新多个MediaItem
 */
suspend fun AlbumViewModel.applyMediaItemUpdates(
    mUpdatedMediaItems: List<MediaItem>,
    listener: ScanProgressListener
) {
    val mediaRepository = MediaRepository.getInstance(getApplication()).takeIf {
        !it.isEmpty()
    } ?: return
    mediaRepository.updateMediaItems(mUpdatedMediaItems, listener)
}
