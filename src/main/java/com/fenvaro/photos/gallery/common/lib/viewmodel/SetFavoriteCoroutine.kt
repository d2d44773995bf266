/*
 * Applies a favorite change to a list of media items through a repository built on Dispatchers.IO
 * from a FavoriteViewModel's Application. It returns early without changes when the repository
 * reports cancellation.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetFavoriteCoroutine(
    private val viewModel: FavoriteViewModel,
    private val mUpdatedMediaItems: List<MediaItem>,
    private val isAddFavorite: Boolean,
    private val listener: ScanProgressListener?,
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

        withContext(Dispatchers.IO) {
            // The flag and the nullable ScanProgressListener are passed on as given, and this
            // repository call also runs on Dispatchers.IO.
            mediaRepository.setFavorite(mUpdatedMediaItems, isAddFavorite, listener)
        }

    }
}
