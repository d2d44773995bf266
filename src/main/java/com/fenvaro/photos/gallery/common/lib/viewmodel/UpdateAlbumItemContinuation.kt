/*
 * Applies the given AlbumItem through UpdateAlbumItem, on the IO dispatcher. Nothing is published
 * to any LiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.UpdateAlbumItem
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateAlbumItemContinuation(
    private val viewModel: MediaLibraryViewModel,
    private val albumItem: AlbumItem,
) {
    suspend operator fun invoke() {
        val context = viewModel.getApplication<Application>()
        val repository = withContext(Dispatchers.IO) {
            MediaRepositoryLoader(context)
        }
        // An empty repository ends the call without an update.
        if (repository.isEmpty) return
        // The value returned by UpdateAlbumItem is discarded.
        withContext(Dispatchers.IO) {
            UpdateAlbumItem(repository, albumItem)
        }
    }
}
