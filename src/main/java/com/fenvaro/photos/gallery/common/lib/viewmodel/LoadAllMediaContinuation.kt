/*
 * Queries every media item through a loader built on the IO dispatcher. The QueryAllMedia result
 * is stored in allMediaLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.QueryAllMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAllMediaContinuation(
    private val viewModel: MediaLibraryViewModel,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.allMediaLiveData
        val context = viewModel.getApplication<Application>()
        val matrixCursor = withContext(Dispatchers.IO) {
            MediaRepositoryLoader(context)
        }
        // No isEmpty check is made here, unlike the album loaders, so the query always runs and
        // its result is always assigned.
        withContext(Dispatchers.IO) {
            QueryAllMedia(matrixCursor)
        }.let {
            liveData.value = it
        }
    }
}
