package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.ItemChangeListener

/** Writes the items back through the repository on IO, reporting to [listener]. */
class UpdateMediaListBlock(
    private val viewModel: MediaLibraryViewModel,
    private val mediaItems: List<MediaItem>,
    private val listener: ScanProgressListener?,
) {
    suspend operator fun invoke() {
        val repository = withContext(Dispatchers.IO) { MediaRepositoryLoader(viewModel.getApplication<Application>()) }
        if (repository.isEmpty) return
        withContext(Dispatchers.IO) { repository.updateItems(mediaItems, listener) }
    }
}

/** Writes the items back, then tells [callback] they changed. */
class NotifyItemChangesBlock(
    private val viewModel: MediaLibraryViewModel,
    private val mediaItems: List<MediaItem>,
    private val listener: ScanProgressListener?,
    private val callback: ItemChangeListener,
) {
    suspend operator fun invoke() {
        val repository = withContext(Dispatchers.IO) { MediaRepositoryLoader(viewModel.getApplication<Application>()) }
        if (repository.isEmpty) return
        withContext(Dispatchers.IO) { repository.updateItems(mediaItems, listener) }
        callback.onItemsChanged(mediaItems)
    }
}

/** Puts the items' current state into the repository's loaded lists. */
class RefreshUpdatedItemsBlock(
    private val viewModel: MediaLibraryViewModel,
    private val mediaItems: List<MediaItem>,
    private val listener: ScanProgressListener?,
) {
    suspend operator fun invoke() {
        val repository = withContext(Dispatchers.IO) { MediaRepositoryLoader(viewModel.getApplication<Application>()) }
        if (repository.isEmpty) return
        listener?.onStart(mediaItems.size)
        repository.syncItems(mediaItems)
        listener?.onComplete()
    }
}

/**
 * Loads [limit] items from [offset] of the album [albumId] (1 and 6 all media, 2 videos, else a
 * bucket id) into mediaItemsLiveData, newest first; [refresh] replaces the list instead of
 * appending the page. The three flags the caller passes ([flagA], [flagB], [flagC]) have no known
 * meaning and are not read.
 */
class LoadAlbumPageBlock(
    private val viewModel: MediaLibraryViewModel,
    private val refresh: Boolean,
    private val flagA: Boolean,
    private val flagB: Boolean,
    private val flagC: Boolean,
    private val offset: Int,
    private val limit: Int,
    private val albumId: Int,
) {
    suspend operator fun invoke() {
        val repository = withContext(Dispatchers.IO) { MediaRepositoryLoader(viewModel.getApplication<Application>()) }
        if (repository.isEmpty) return
        val page = withContext(Dispatchers.IO) {
            val all = repository.mediaOfType(if (albumId == 2) 4 else 0)
            val ordered = if (albumId == 1 || albumId == 6 || albumId == 2) all else all.filter { it.bucketId == albumId }
            if (offset >= ordered.size) emptyList() else ordered.subList(offset, minOf(ordered.size, offset + limit))
        }
        val result = ArrayList<MediaItem>()
        if (!refresh) viewModel.mediaItemsLiveData.value?.let { result.addAll(it) }
        result.addAll(page)
        viewModel.mediaItemsLiveData.value = result
    }
}
