/*
 * Adds an album media list to the dialog and progress state the base view model shares.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * 相册视图模型
 */
class AlbumViewModel(application: Application) : BaseGalleryViewModel(application) {
    val albumLiveData = MutableLiveData<List<MediaItem>>()
}
