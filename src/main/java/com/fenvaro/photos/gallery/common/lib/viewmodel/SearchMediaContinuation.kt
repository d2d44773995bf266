/*
 * Runs SearchMedia with searchText against a loader, and both steps happen on the IO dispatcher.
 * The result is stored in searchResultLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.SearchMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchMediaContinuation(
    private val viewModel: MediaLibraryViewModel,
    private val searchText: String,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.searchResultLiveData
        val context = viewModel.getApplication<Application>()
        val matrixCursor = withContext(Dispatchers.IO) {
            MediaRepositoryLoader(context)
        }
        // No isEmpty check is made here, so an empty loader still goes through SearchMedia, and
        // its result is assigned.
        withContext(Dispatchers.IO) {
            SearchMedia(matrixCursor, searchText)
        }.let {
            liveData.value = it
        }
    }
}
