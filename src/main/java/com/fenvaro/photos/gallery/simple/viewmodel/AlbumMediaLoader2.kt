/*
 * Loads the media repository and, unless it is empty, runs an AlbumMediaListQuery for the named
 * album with the view model's progressListener. It then passes the first two result lists to
 * updateAddAlbumCover.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.AlbumMediaListQuery
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader
import com.fenvaro.photos.gallery.data.bean.MediaItem

suspend fun SimpleGalleryViewModel.loadAlbumMedia(
    albumName: String,
    mediaItems: List<MediaItem>
) {
    val mediaRepository = MediaRepositoryLoader(getApplication()).load()
    if (mediaRepository.isEmpty) return
    val bothList = AlbumMediaListQuery(
        mediaRepository,
        albumName,
        mediaItems,
        progressListener
    ).queryAsync()
    mediaRepository.updateAddAlbumCover(bothList[0], bothList[1])
}
