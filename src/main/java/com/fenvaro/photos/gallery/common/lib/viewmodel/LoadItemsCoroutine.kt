/*
 * Loads a list of media items through a repository built on Dispatchers.IO and hands the result to
 * an ItemChangeListener. The steps run in order: build the repository, stop if it reports
 * cancellation, load on IO, then notify.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.ItemChangeListener

class LoadItemsCoroutine(
    private val viewModel: MediaViewModel,
    private val mediaItems: List<MediaItem>,
    private val itemChangeListener: ItemChangeListener,
) {
    suspend operator fun invoke() {
        val mediaRepository = viewModel.getApplication<Application>().let {
            withContext(Dispatchers.IO) {
                MediaRepositoryLoader(it)
            }
        }

        if (mediaRepository.isCancelled()) {
            return
        }

        val list = withContext(Dispatchers.IO) {
            mediaRepository.loadItems(mediaItems)
        }

        // Called back on the invoking coroutine's context after the IO block returns.
        itemChangeListener.onItemsLoaded(list)
    }
}
