/*
 * Deletes the media items given at construction. A MediaRepositoryLoader is built from the view
 * model's Application on the IO dispatcher, and then its deleteMediaItems is called with the list.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteMediaItemsContinuation(
    private val viewModel: MediaLibraryViewModel,
    private val mediaItems: List<MediaItem>,
) {
    suspend operator fun invoke() {
        val context = viewModel.getApplication<Application>()
        val repository = withContext(Dispatchers.IO) {
            MediaRepositoryLoader(context)
        }
        // The delete runs in the caller's coroutine context, outside the IO block, and no isEmpty
        // check is made first.
        repository.deleteMediaItems(mediaItems)
    }
}
