/*
 * Gets the media repository on the IO dispatcher and, unless it reports itself unavailable, passes
 * the updated items to updateMediaList with a null second argument.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程 更新 MediaList.
 */
class UpdatedMediaListBlock (private val viewModel: MediaViewModel, private val updatedMediaItems: List<MediaItem>) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            MediaRepositoryLoader(viewModel.getApplication()).getInstance()
        }.apply {
            // return leaves invoke, as apply is inline.
            if (isUnavailable()) return
            updateMediaList(updatedMediaItems, null)
        }
    }
}
