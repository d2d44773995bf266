package com.fenvaro.photos.gallery.data.store

import android.content.ContentResolver
import android.content.ContentValues
import android.os.Bundle
import android.provider.MediaStore
import app.database.migration.MediaDao
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import util.AndroidVersions
import java.io.File

/**
 * The repository's delete, recycle and restore steps on the gallery tables (and, for delete, on
 * the files and the media store). Each returns the items it handled.
 */
class MediaFileOperations(private val dao: MediaDao, private val contentResolver: ContentResolver) {

    /** Deletes the items for good: the recycle-bin copy or the file, the media store row, the table row. */
    fun deleteItems(items: List<MediaItem>, listener: ScanProgressListener?, resolver: ContentResolver): List<MediaItem> {
        val done = ArrayList<MediaItem>()
        listener?.onStart(items.size)
        for ((index, item) in items.withIndex()) {
            try {
                item.recycleBinPath?.let { File(it).delete() }
                item.privatePath?.let { File(it).delete() }
                resolver.delete(item.getContentUri(null), null, null)
            } catch (e: Exception) {
                e.printStackTrace()
                continue
            }
            when (item) {
                is ImageItem -> dao.deleteImage(item)
                is VideoItem -> dao.deleteVideo(item)
                else -> continue
            }
            done.add(item)
            listener?.onProgress(index)
        }
        listener?.onComplete()
        return done
    }

    /** Puts the items in the recycle bin: flagged recycled with the current time (and trashed in the media store). */
    fun recycleItems(items: List<MediaItem>, listener: ScanProgressListener?): List<MediaItem> =
        setRecycled(items, listener, true)

    /** Takes the items out of the recycle bin. */
    fun restoreItems(items: List<MediaItem>, listener: ScanProgressListener?): List<MediaItem> =
        setRecycled(items, listener, false)

    private fun setRecycled(items: List<MediaItem>, listener: ScanProgressListener?, recycled: Boolean): List<MediaItem> {
        val done = ArrayList<MediaItem>()
        listener?.onStart(items.size)
        for ((index, item) in items.withIndex()) {
            item.recycled = recycled
            item.recycledDate = if (recycled) System.currentTimeMillis() else 0L
            when (item) {
                is ImageItem -> dao.updateImage(item)
                is VideoItem -> dao.updateVideo(item)
                else -> continue
            }
            // From Android 11 the recycle bin is the media store's trash (AlbumBuilder.getRecycledMedia).
            if (AndroidVersions.useMediaStore()) {
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.IS_TRASHED, if (recycled) 1 else 0)
                // A plain update skips trashed rows: the restore asks for them too.
                val extras = Bundle().apply { putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE) }
                contentResolver.update(item.getContentUri(null), values, extras)
            }
            done.add(item)
            listener?.onProgress(index)
        }
        listener?.onComplete()
        return done
    }
}
