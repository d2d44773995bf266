/*
 * Gets the media repository on the IO dispatcher and saves one item with saveMediaItem; only the
 * lookup runs on IO, the save call runs on the caller's dispatcher.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程 保存单个 MediaItem.
 */
class SingleMediaItemBlock (private val viewModel: MediaViewModel, private val mediaItem: MediaItem) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            MediaRepositoryLoader(viewModel.getApplication()).getInstance()
        }.saveMediaItem(mediaItem)
    }
}
