/*
 * Looks up a URI for the given uri and album path in the media repository and posts it to
 * albumUriLiveData. An empty repository returns with nothing posted.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.net.Uri
import com.fenvaro.photos.gallery.data.AlbumUriQuery
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader

internal suspend fun GalleryItemViewModel.loadAlbumUri(
    uri: Uri,
    albumPath: String
) {
    val mediaRepository = MediaRepositoryLoader(getApplication()).load()
    if (mediaRepository.isEmpty) return
    val albumUri = AlbumUriQuery(
        mediaRepository,
        uri, albumPath
    ).queryAsync()
    albumUriLiveData.postValue(albumUri)
}
