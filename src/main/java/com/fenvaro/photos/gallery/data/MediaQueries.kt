package com.fenvaro.photos.gallery.data

import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import kotlin.coroutines.cancellation.CancellationException

// Queries and tasks the gallery view models run through a [MediaRepositoryLoader].

/** All media of an album list of [mediaType] (2 images, 4 videos, else both). */
fun QueryAlbumMedia(loader: MediaRepositoryLoader, mediaType: Int): List<MediaItem> = loader.mediaOfType(mediaType)

/** All media of [mediaType] (2 images, 4 videos, else both). */
fun QueryMediaByType(loader: MediaRepositoryLoader, mediaType: Int): List<MediaItem> = loader.mediaOfType(mediaType)

/** All images and videos, newest first. */
fun QueryAllMedia(loader: MediaRepositoryLoader): List<MediaItem> = loader.mediaOfType(0)

/** All images and videos, most recently added first. */
fun QueryRecentMedia(loader: MediaRepositoryLoader): List<MediaItem> =
    loader.mediaOfType(0).sortedWith(compareByDescending<MediaItem> { it.dateAdded }.thenByDescending { it.id })

/** Media whose name, album, label or place contains [text], ignoring case. */
fun SearchMedia(loader: MediaRepositoryLoader, text: String): List<MediaItem> {
    if (text.isBlank()) return emptyList()
    return loader.mediaOfType(0).filter { item ->
        listOf(item.displayName, item.bucketDisplayName, item.label, item.address, item.locality, item.countryName)
            .any { it != null && it.contains(text, ignoreCase = true) }
    }
}

/** Pins or unpins the album, as its isPinned flag says. */
suspend fun UpdateAlbumItem(loader: MediaRepositoryLoader, albumItem: AlbumItem) {
    loader.repository.toggleAlbumPin(albumItem)
}

/** Copies the items into [target]. */
class AlbumMediaTask(
    private val loader: MediaRepositoryLoader,
    private val target: AlbumItem,
    private val mediaItems: List<MediaItem>,
    private val listener: ScanProgressListener?,
) {
    suspend operator fun invoke() {
        loader.repository.copyToAlbum(target, mediaItems, listener)
    }
}

/** Moves the items into [target]; returns the removed and the added items. */
class AlbumChangeTask(
    private val loader: MediaRepositoryLoader,
    private val target: AlbumItem,
    private val mediaItems: List<MediaItem>,
    private val listener: ScanProgressListener?,
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): List<List<MediaItem>> =
        loader.repository.moveToAlbum(target, mediaItems, listener) as List<List<MediaItem>>
}

/** Marks the items restored from the recycle bin. */
class MediaListTask(private val loader: MediaRepositoryLoader, private val mediaItems: List<MediaItem>) {
    suspend operator fun invoke() {
        loader.repository.markMediaRestored(mediaItems)
    }
}

/** The media item a content uri points at, read from the tables or the media store. */
class UriMediaTask(private val loader: MediaRepositoryLoader, private val uri: Uri?) {
    suspend operator fun invoke(): MediaItem? = loader.repository.queryMediaItem(uri)
}

/** Position of [uri] in the album at [albumPath] and that album's items. */
class AlbumUriQuery(private val loader: MediaRepositoryLoader, private val uri: Uri?, private val albumPath: String?) {
    suspend fun queryAsync(): Pair<Int, List<MediaItem>> = loader.repository.findItemPosition(uri, albumPath)
}

/** Items of [albumItem] of [mediaType] (2 images, 4 videos, else both). */
class AlbumMediaQuery(private val loader: MediaRepositoryLoader, private val albumItem: AlbumItem, private val mediaType: Int) {
    suspend fun queryAsync(): List<MediaItem> = loader.repository.getAlbumItems(albumItem).filter {
        when (mediaType) {
            2 -> it is ImageItem
            4 -> it is VideoItem
            else -> true
        }
    }
}

/** Moves the items into a new album named [albumName]; returns the removed and the added items. */
class AlbumMediaListQuery(
    private val loader: MediaRepositoryLoader,
    private val albumName: String,
    private val mediaItems: List<MediaItem>,
    private val listener: ScanProgressListener?,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun queryAsync(): List<List<MediaItem>> =
        loader.repository.moveToPath(albumName, mediaItems, listener) as List<List<MediaItem>>
}

/** Renames the item's file; returns the renamed item, or null when nothing changed. */
class MediaItemRenameQuery(
    private val loader: MediaRepositoryLoader,
    private val item: MediaItem,
    private val newName: String?,
    private val newPath: String?,
) {
    suspend operator fun invoke(): MediaItem? = loader.repository.renameMedia(item, newName, newPath)

    suspend fun queryAsync(): MediaItem? = invoke()
}

/** Told how saving a copy of a media item ended. */
interface MediaSaveCallback {
    fun onSaved(item: MediaItem)

    fun onSaveFailed(item: MediaItem)
}

/** Copies the item into the folder [savePath] and tells [callback] how it went. */
class MediaItemSaveQuery(
    private val loader: MediaRepositoryLoader,
    private val item: MediaItem,
    private val savePath: String,
    private val callback: MediaSaveCallback,
) {
    suspend fun queryAsync() {
        try {
            loader.repository.copyToPath(savePath, listOf(item), null)
            callback.onSaved(item)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            callback.onSaveFailed(item)
        }
    }
}
