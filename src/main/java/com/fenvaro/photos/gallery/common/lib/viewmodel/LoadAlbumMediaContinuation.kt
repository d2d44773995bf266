/*
 * Loads the album media of one type into mediaListLiveData. It can publish a second version of the
 * list with headers inserted. The loader is built on IO, and an empty loader ends the call.
 * Otherwise QueryAlbumMedia filters by mediaType, also on IO. Each list is wrapped in a
 * DiffListHolder that countMediaTypes fills before it is assigned.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import app.gallery.util.GalleryUtils
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.QueryAlbumMedia
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import diff.DiffListHolder

class LoadAlbumMediaContinuation(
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
        // When the loader is empty, the method returns before any assignment, so mediaListLiveData
        // keeps whatever value it already had.
        if (matrixCursor.isEmpty) return
        val mediaList = withContext(Dispatchers.IO) {
            QueryAlbumMedia(matrixCursor, mediaType)
        }
        // apply returns the ArrayList itself, so liveData here is the copied item list and not a
        // LiveData.
        val liveData = ArrayList<MediaItem>().apply {
            addAll(mediaList)
            val liveData1 = DiffListHolder(this, mediaList, 3)
            MediaLibraryViewModel.countMediaTypes(this, liveData1)
            viewModel.mediaListLiveData.value = liveData1
        }
        // With containAd set and items present, observers get the plain list first and then this
        // headed list, which replaces it.
        if (containAd && liveData.size > 0) {
            val adList = GalleryUtils.insertDateHeaders(
                numItemsPerPage = stepLength,
                headerRate = spanCount,
                items = liveData
            )
            val liveData2 = DiffListHolder(adList, mediaList, 3)
            MediaLibraryViewModel.countMediaTypes(adList, liveData2)
            viewModel.mediaListLiveData.value = liveData2
        }
    }
}
