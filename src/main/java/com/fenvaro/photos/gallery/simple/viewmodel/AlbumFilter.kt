/*
 * Fetches albums for a mode, media type and sort order. On newer Android versions it keeps only
 * albums whose path is a valid album directory, then publishes the result to albumsLiveData.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.store.MediaRepository
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import option.SortOption
import util.AndroidVersions
import util.isValidAlbumDir
import java.io.File

/**
 * 过滤相册
 */
suspend fun SimpleGalleryViewModel.filterAlbums(
    albumMode: Int,
    mediaType: Int,
    sortManager: SortOption,
    supportMovies: Boolean
) {
    val mediaRepository = MediaRepository.getInstance(getApplication()).takeIf {
        !it.isEmpty()
    } ?: return

    val albumItems = mediaRepository.getAlbums(albumMode, mediaType, sortManager)
    val list = ArrayList<AlbumItem>()
    if (AndroidVersions.isNewVersion()) {
        albumItems.forEach {
            // Albums with a null path are dropped on this branch.
            it.path?.let { path ->
                if (File(path).isValidAlbumDir(supportMovies)
                ) {
                    list.add(it)
                }
            }
        }
    } else {
        list.addAll(albumItems)
    }
    // Setting value requires the main thread.
    albumsLiveData.value = list
}
