package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import app.gallery.util.GalleryUtils
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.QueryMediaByType
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import diff.DiffListHolder

class LoadAlbumMediaWithAdContinuation(
    private val viewModel: MediaLibraryViewModel,
    private val mediaType: Int,
    private val containAd: Boolean,
    private val stepLength: Int,
    private val spanCount: Int,
) {
    suspend operator fun invoke() {
        val context = viewModel.getApplication<Application>()
        val matrixCursor = withContext(Dispatchers.IO) {
            MediaRepositoryLoader(context)
        }
        if (matrixCursor.isEmpty) return
        val mediaList = withContext(Dispatchers.IO) {
            QueryMediaByType(matrixCursor, mediaType)
        }
        // Inside apply, this is the fresh copy of mediaList. The header insertion below works on
        // that copy.
        ArrayList<MediaItem>().apply {
            addAll(mediaList)
            val liveData = DiffListHolder(this, mediaList, 3)
            MediaLibraryViewModel.countMediaTypes(this, liveData)
            viewModel.mediaListLiveData.value = liveData
            // The size check skips header insertion for an empty result. When it passes, a second
            // assignment replaces the plain list that was just published.
            if (containAd && this.size > 0) {
                val adList = GalleryUtils.insertDateHeaders(
                    numItemsPerPage = stepLength,
                    headerRate = spanCount,
                    items = this,
                )
                val liveData1 = DiffListHolder(adList, mediaList, 3)
                MediaLibraryViewModel.countMediaTypes(adList, liveData1)
                viewModel.mediaListLiveData.value = liveData1
            }
        }
    }
}
