/*
 * Gets the media repository on the IO dispatcher, then saves the whole list through saveMediaList;
 * only the lookup is moved to IO, so the save call runs on the caller's dispatcher.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程 持久化.
 */
class SaveMediaListBlock (private val viewModel: MediaViewModel, private val mediaList: List<MediaItem>) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            MediaRepositoryLoader(viewModel.getApplication()).getInstance()
        }.saveMediaList(mediaList)
    }
}
