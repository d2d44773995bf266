/*
 * Inserts a list of media items through a repository that is built on Dispatchers.IO from the view
 * model's Application.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InsertMediaItemsCoroutine(
    private val viewModel: MediaViewModel,
    private val mediaList: List<MediaItem>,
) {
    suspend operator fun invoke() {
        val mediaRepository = viewModel.getApplication<Application>().let {
            withContext(Dispatchers.IO) {
                MediaRepositoryLoader(it)
            }
        }
        // Runs on the caller's dispatcher, because only the loader construction is moved to
        // Dispatchers.IO.
        mediaRepository.insert(mediaList)
    }
}
