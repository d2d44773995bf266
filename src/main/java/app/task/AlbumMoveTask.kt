/*
 * Moves each item of an album into a sibling folder renamed to albumName. The file is copied and
 * then deleted. The content provider gets a new or updated row, and the local DAO is brought in
 * line with it. MediaTask.run calls processItem once per item and commitChanges once at the end,
 * and the two lists below carry results from one to the other. An item is recorded only when it
 * finishes every step, so commitChanges reports only completed moves.
 */
package app.task

import app.database.migration.MediaDao
import app.dispatch2.ValueHelper
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.store.MediaRepository
import files.copyFile
import files.deleteFile

import android.content.ContentResolver
import android.content.ContentUris

import java.io.File
import java.io.IOException

class AlbumMoveTask(
    val album: AlbumItem,
    val albumName: String,
    val resolver: ContentResolver,
    val dataStore: MediaRepository,
    mUpdatedMediaItems: MutableList<MediaItem>,
    val callback: MediaDao,
    listener: ScanProgressListener?
) : MediaTask(mUpdatedMediaItems, listener) {

    /**
     * Filled in step with oldItems, so each entry here pairs with the entry at the same index
     * there.
     */
    val newItems = mutableListOf<MediaItem>()
    val oldItems = mutableListOf<MediaItem>()

    override fun processItem(item: MediaItem) {
        val currentPath = album.path ?: return
        val pathBuilder = StringBuilder(currentPath)
        // Falls back to the item's own album name; when neither is set, the item is skipped.
        val folderName = album.name ?: item.albumName ?: return
        // The last folderName.length characters of the path are swapped for albumName. Example:
        // path /sdcard/DCIM/Trip (17 chars), name Trip and albumName Beach give start 13, end 17
        // and the new path /sdcard/DCIM/Beach.
        val start = currentPath.length - folderName.length
        val end = currentPath.length
        pathBuilder.replace(start, end, albumName)
        val newAlbumPath = pathBuilder.toString()
        val src = item.path ?: return
        val oldFile = File(src)
        // With file name IMG_1.jpg, this yields /sdcard/DCIM/Beach/IMG_1.jpg.
        val newPath = ValueHelper.concatThree(newAlbumPath, File.separator, item.fileName)
        val newFile = File(newPath)

        try {
            // The copy comes before the delete, so the original file survives if copying throws.
            copyFile(oldFile, newFile)
            deleteFile(oldFile)
            val newItem = item.copy()
            newItem.albumName = albumName
            newItem.path = newPath
            val values = newItem.toContentValues()
            // Both id columns are dropped, so the values inserted carry neither of them.
            values.remove("_id")
            values.remove("bucket_id")
            val newUri = resolver.insert(newItem.contentUri(), values)
            if (newUri != null) {
                val newId = ContentUris.parseId(newUri).toInt()
                newItem.id = newId
                // The bucket_id is read back from the new row because it was removed from the
                // inserted values.
                resolver.query(newUri, arrayOf("bucket_id"), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        newItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"))
                    }
                }
                // A new id means a new record, so the DAO drops the old entry and adds the copy;
                // an unchanged id is updated in place.
                if (newId != item.id) {
                    when (item) {
                        is ImageItem -> {
                            callback.deleteImage(item)
                            callback.insertImage(newItem as ImageItem)
                        }
                        is VideoItem -> {
                            callback.deleteVideo(item)
                            callback.insertVideo(newItem as VideoItem)
                        }
                    }
                } else {
                    when (item) {
                        is ImageItem -> {
                            callback.updateImage(newItem as ImageItem)
                        }
                        is VideoItem -> {
                            callback.updateVideo(newItem as VideoItem)
                        }
                    }
                }
                item.delete(resolver)
            } else {
                // When insert returned null, the existing row is rewritten instead; the !! throws
                // if there is no URI, which ends the whole batch in MediaTask.run.
                val oldUri = newItem.itemUri()!!
                resolver.update(oldUri, values, null, null)
                resolver.query(newItem.itemUri()!!, arrayOf("bucket_id"), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        newItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"))
                    }
                }
                when (item) {
                    is ImageItem -> {
                        callback.updateImage(newItem as ImageItem)
                    }
                    is VideoItem -> {
                        callback.updateVideo(newItem as VideoItem)
                    }
                }
            }
            newItems.add(newItem)
            oldItems.add(item)
        } catch (e: IOException) {
            if (newFile.exists()) {
                deleteFile(newFile)
            }
        }
    }

    /**
     * An empty list skips its call, so a batch in which nothing moved sends no notification.
     */
    override fun commitChanges() {
        if (oldItems.size > 0) {
            dataStore.notifyItemsChanged(oldItems)
        }
        if (newItems.size > 0) {
            dataStore.launchMediaUpdate(newItems)
        }
    }
}
