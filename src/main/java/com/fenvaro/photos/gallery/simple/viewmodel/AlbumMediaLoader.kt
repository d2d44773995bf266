/*
 * Queries the media of one album path, filtered by media type and file source type, and publishes
 * them to albumLiveData.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.store.MediaRepository

/**
 * 加载相册中的媒体文件
 */
suspend fun AlbumViewModel.loadAlbumMedia(
    albumPath: String,
    mediaType: Int,
    fileSourceType: Int
) {
    val mediaRepository = MediaRepository.getInstance(getApplication()).takeIf {
        !it.isEmpty()
    } ?: return
    albumLiveData.value = mediaRepository.queryAlbumMedia(albumPath, mediaType, fileSourceType)
}
