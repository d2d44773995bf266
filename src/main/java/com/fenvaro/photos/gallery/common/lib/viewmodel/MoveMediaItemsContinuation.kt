/*
 * Moves the given media items into the target album with AlbumChangeTask, which runs on IO and
 * reports through viewModel.progressListener. The listener then receives the two result lists. An
 * empty loader ends the call before the task starts, and in that case the listener is not called.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.AlbumChangeTask
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.ItemChangeListener

class MoveMediaItemsContinuation(
    private val viewModel: MediaLibraryViewModel,
    private val target: AlbumItem,
    private val mediaItems: List<MediaItem>,
    private val itemChangeListener: ItemChangeListener,
) {
    suspend operator fun invoke() {
        val context = viewModel.getApplication<Application>()
        val repository = withContext(Dispatchers.IO) {
            MediaRepositoryLoader(context)
        }
        // With an empty repository the method returns here, so onItemsChanged never fires.
        if (repository.isEmpty)
            return
        val valuesWithFail = withContext(Dispatchers.IO) {
            AlbumChangeTask(repository, target, mediaItems, viewModel.progressListener).invoke()
        }
        // The task's result is read by position. Element 0 and element 1 are each cast to
        // List<MediaItem> and passed to onItemsChanged in that order.
        itemChangeListener.onItemsChanged(valuesWithFail[0] as List<MediaItem>, valuesWithFail[1] as List<MediaItem>)
    }
}
