/*
 * Hands one list of items to remove and one list to add to a single removeAndAdd call, on a
 * repository built on Dispatchers.IO.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveAddMediaItemsCoroutine(
    private val viewModel: MediaViewModel,
    private val removeItems: List<MediaItem>,
    private val addItems: List<MediaItem>,
) {
    suspend operator fun invoke() {
        val mediaRepository = viewModel.getApplication<Application>().let {
            withContext(Dispatchers.IO) {
                MediaRepositoryLoader(it)
            }
        }
        // Runs on the caller's dispatcher, because it is not wrapped in withContext.
        mediaRepository.removeAndAdd(removeItems, addItems)
    }
}
