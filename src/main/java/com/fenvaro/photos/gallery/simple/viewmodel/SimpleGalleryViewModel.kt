/*
 * Holds the LiveData the simple gallery screen observes: the diffed media list, albums, selected
 * items and paged items. loadAlbumItems fills mediaItemsLiveData with postValue, so that update
 * may come from a background thread.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem
import diff.DiffListHolder
import gallery.GalleryItem

class SimpleGalleryViewModel(
    application: Application
) : BaseGalleryViewModel(application) {
    /**
     * 媒体列表
     */
    val mediaItemsLiveData: MutableLiveData<DiffListHolder> = MutableLiveData()

    val albumsLiveData: MutableLiveData<List<GalleryItem>> = MutableLiveData()

    val selectedItemsLiveData = MutableLiveData<MutableList<MediaItem>>()

    val pagedItemsLiveData = MutableLiveData<List<MediaItem>>()
}
