/*
 * Android view model that starts media-editing work in viewModelScope, so each job is cancelled
 * when the view model is cleared. Album additions are handed to AlbumChangeBlock. Renaming builds
 * a repository, queries it on Dispatchers.IO and reports the renamed item to a RenameListener.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.RenameListener
import com.fenvaro.photos.gallery.data.MediaItemRenameQuery
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ItemChangeListener

class MediaViewModel(application: Application) : AndroidViewModel(application) {

    val mediaItemsLiveData: MutableLiveData<Any> = MutableLiveData()

    fun addItemsToAlbum(target: AlbumItem, mediaItems: ArrayList<MediaItem>, itemChangeListener: ItemChangeListener) {
        viewModelScope.launch {
            AlbumChangeBlock(this@MediaViewModel, target, mediaItems, itemChangeListener).invoke()
        }
    }


    /**
     * The listener is notified only when the rename query returns a non-null item. A null result
     * or a cancelled repository ends the coroutine silently.
     */
    fun renameItem(item: MediaItem, newName: String, newPath: String, itemChangeListener: RenameListener) {
        viewModelScope.launch {
            val mediaRepository = withContext(Dispatchers.IO) {
                MediaRepositoryLoader(getApplication())
            }

            if (mediaRepository.isCancelled()) {
                return@launch
            }

            val renamedItem = withContext(Dispatchers.IO) {
                MediaItemRenameQuery(mediaRepository, item, newName, newPath).invoke()
            }
            if (renamedItem != null) {
                // Runs on viewModelScope's main dispatcher, not on the IO thread.
                itemChangeListener.onItemChanged(renamedItem)
            }
        }
    }

}
