/*
 * Deletes a fixed list of media items through a repository built from the view model's
 * Application. Invoking it first builds the repository on Dispatchers.IO, then runs the deletion
 * on Dispatchers.IO as well.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteMediaItemsCoroutine(
    private val viewModel: MediaViewModel,
    private val mediaItems: List<MediaItem>,
) {
    suspend operator fun invoke() {
        val mediaRepository = viewModel.getApplication<Application>().let {
            withContext(Dispatchers.IO) {
                MediaRepositoryLoader(it)
            }
        }
        withContext(Dispatchers.IO) {
            mediaRepository.deleteItems(mediaItems)
        }
    }
}
