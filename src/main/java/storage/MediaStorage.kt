/*
 * Pushes a batch of gallery media rows through the DAO, inserting new rows or updating stored
 * ones, and reports progress to an optional listener.
 */
package storage

import android.content.ContentResolver
import app.database.migration.MediaDao
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/** Writes media rows into the gallery tables. */
class MediaStorage(private val dao: MediaDao, private val contentResolver: ContentResolver) {

    /** Inserts the items into their tables and returns those written. */
    fun createItems(items: List<MediaItem>, listener: ScanProgressListener?): List<MediaItem> {
        val created = ArrayList<MediaItem>()
        listener?.onStart(items.size)
        for ((index, item) in items.withIndex()) {
            // Only ImageItem and VideoItem reach the DAO; any other MediaItem is skipped, left out
            // of the returned list and gets no onProgress call.
            when (item) {
                is ImageItem -> dao.insertImage(item)
                is VideoItem -> dao.insertVideo(item)
                else -> continue
            }
            created.add(item)
            // The input index is reported, not a count of rows written: for [image, other, video]
            // the listener gets onStart(3), then onProgress(0) and onProgress(2).
            listener?.onProgress(index)
        }
        listener?.onComplete()
        return created
    }

    /** Writes the items' current fields back to their tables and returns those written. */
    fun handleItems(items: List<MediaItem>, listener: ScanProgressListener?): List<MediaItem> {
        val handled = ArrayList<MediaItem>()
        listener?.onStart(items.size)
        for ((index, item) in items.withIndex()) {
            // This follows the same skip and progress rules as createItems, but it updates the
            // stored rows instead of inserting them.
            when (item) {
                is ImageItem -> dao.updateImage(item)
                is VideoItem -> dao.updateVideo(item)
                else -> continue
            }
            handled.add(item)
            listener?.onProgress(index)
        }
        listener?.onComplete()
        return handled
    }
}
