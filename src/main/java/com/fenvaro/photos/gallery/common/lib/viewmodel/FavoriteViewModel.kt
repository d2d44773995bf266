/*
 * Marks or unmarks media as favorite without blocking the caller. setFavorite starts a coroutine
 * in viewModelScope that runs SetFavoriteCoroutine, so the work stops when the view model is
 * cleared.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.ScanProgressListener
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.simple.viewmodel.BaseGalleryViewModel
import kotlinx.coroutines.launch

/** View model of the favorites: marks and unmarks media as favorite. */
open class FavoriteViewModel(application: Application) : BaseGalleryViewModel(application) {
    /**
     * This returns at once. The update runs later inside the launched coroutine, and the listener
     * is handed on to it unchanged.
     */
    fun setFavorite(items: List<MediaItem>, isAddFavorite: Boolean, listener: ScanProgressListener?) {
        viewModelScope.launch {
            SetFavoriteCoroutine(this@FavoriteViewModel, items, isAddFavorite, listener).invoke()
        }
    }
}
