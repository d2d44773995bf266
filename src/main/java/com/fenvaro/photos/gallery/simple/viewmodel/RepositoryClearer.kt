/*
 * Erases the media repository's data. Loading and the emptiness check run on the caller's context,
 * and only clear() switches to Dispatchers.IO.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 仓库擦除数据
 */
internal suspend fun SimpleGalleryViewModel.clearRepository(){
    val mediaRepository = MediaRepositoryLoader(getApplication()).load()
    if(mediaRepository.isEmpty)return
    withContext(Dispatchers.IO) {
        mediaRepository.clear()
    }
}
