/*
 * Fills typeMediaLiveData from a loader built on IO. The type parameter only selects between two
 * queries, QueryRecentMedia and QueryAllMedia. Both run on the IO dispatcher, and the result is
 * assigned in the caller's context.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.QueryAllMedia
import com.fenvaro.photos.gallery.data.QueryRecentMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMediaByTypeContinuation(
    private val viewModel: MediaLibraryViewModel,
    private val type: Int,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.typeMediaLiveData
        val context = viewModel.getApplication<Application>()
        val matrixCursor = withContext(Dispatchers.IO) {
            MediaRepositoryLoader(context)
        }
        // Only zero is special. For example, type 0 runs QueryAllMedia, while type 1, type 3 or
        // type -1 all run QueryRecentMedia.
        if (type != 0)
            withContext(Dispatchers.IO) {
                QueryRecentMedia(matrixCursor)
            }.let {
                liveData.value = it
            }
        else
            withContext(Dispatchers.IO) {
                QueryAllMedia(matrixCursor)
            }.let {
                liveData.value = it
            }
    }
}
