/*
 * Syncs a list of updated media items through a repository built on Dispatchers.IO from the view
 * model's Application.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncMediaItemsCoroutine(
    private val viewModel: MediaViewModel,
    private val mUpdatedMediaItems: List<MediaItem>,
) {
    suspend operator fun invoke() {
        val mediaRepository = viewModel.getApplication<Application>().let {
            withContext(Dispatchers.IO) {
                MediaRepositoryLoader(it)
            }
        }

        // A cancelled repository returns before syncItems, so no items are synced in that case.
        if (mediaRepository.isCancelled()) {
            return
        }

        withContext(Dispatchers.IO) {
            mediaRepository.syncItems(mUpdatedMediaItems)
        }
    }
}
