package com.fenvaro.photos.gallery.data

import android.content.Context
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.store.MediaRepository

/**
 * The view models' handle on the shared [MediaRepository]: looks the repository up for a context
 * and offers the list operations the screens run.
 */
class MediaRepositoryLoader(context: Context) {
    @JvmField
    val repository: MediaRepository = MediaRepository.getInstance(context)

    fun getInstance(): MediaRepositoryLoader = this

    fun load(): MediaRepositoryLoader = this

    /** True while the repository holds no media (nothing loaded yet or no media on the device). */
    val isEmpty: Boolean
        get() = repository.isEmpty()

    fun isUnavailable(): Boolean = isEmpty

    fun isCancelled(): Boolean = isEmpty

    /** Images and videos of [type] (2 images, 4 videos, anything else both), newest first. */
    fun mediaOfType(type: Int): List<MediaItem> {
        val result = ArrayList<MediaItem>()
        if (type != 4) result.addAll(repository.sortedImages)
        if (type != 2) result.addAll(repository.sortedVideos)
        result.sortWith(MediaItem.TIMELINE_COMPARATOR)
        return result
    }

    fun removeAndAdd(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        repository.swapItems(removeItems, addItems)
    }

    fun updateAddAlbumCover(removed: List<MediaItem>, added: List<MediaItem>) {
        repository.swapItems(removed, added)
    }

    suspend fun insert(items: List<MediaItem>): List<MediaItem> = repository.createMedia(items, null)

    suspend fun updateItems(items: List<MediaItem>, listener: ScanProgressListener? = null) {
        repository.handleMedia(items, listener)
    }

    suspend fun updateMediaList(items: List<MediaItem>, listener: ScanProgressListener?) {
        repository.handleMedia(items, listener)
    }

    suspend fun saveMediaList(items: List<MediaItem>) {
        repository.handleMedia(items, null)
    }

    suspend fun saveMediaItem(item: MediaItem) {
        repository.handleMedia(listOf(item), null)
    }

    fun syncItems(items: List<MediaItem>) {
        repository.notifyItemsUpdated(ArrayList(items))
    }

    suspend fun setFavorite(items: List<MediaItem>, isAddFavorite: Boolean, listener: ScanProgressListener?) {
        repository.processMedia(items, isAddFavorite, listener)
    }

    suspend fun delete(items: List<MediaItem>) {
        repository.deleteMedia(items, null)
    }

    suspend fun deleteItems(items: List<MediaItem>) = delete(items)

    suspend fun deleteMediaItems(items: List<MediaItem>) = delete(items)

    /** Drops the loaded lists' state and reloads them from the database. */
    fun clear() {
        repository.scheduleReload()
    }

    /** The stored rows of the items, read again from the database. */
    fun loadItems(items: List<MediaItem>): List<MediaItem> {
        val dao = repository.database
        val result = ArrayList<MediaItem>()
        for (item in items) {
            val stored: MediaItem? = when (item) {
                is ImageItem -> dao.queryImage(item.id)
                is VideoItem -> dao.queryVideo(item.id)
                else -> null
            }
            if (stored != null) result.add(stored)
        }
        return result
    }

    fun queryItems(items: List<MediaItem>): List<MediaItem> = loadItems(items)
}
