/*
 * Triggers a rescan in the shared media repository, whether or not it is empty.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.store.MediaRepository

/**
 * 重新扫描媒体文件
 */
suspend fun BaseGalleryViewModel.rescanMedia() {
    MediaRepository.getInstance(getApplication()).apply {
        rescan()
    }
}
