/*
 * Lists the media store's trashed images and videos as gallery items. Both public functions run
 * the one shared query, each with its own collection uri, projection and row reader. Every
 * returned item is marked recycled, and rows the reader turns down are skipped.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/** Reads media rows straight from the media store. */
class MediaStoreQuery(private val contentResolver: ContentResolver) {

    companion object {
        /** Images in the media store's trash (Android 11 and later; empty before). */
        @JvmStatic
        fun getRecycledImages(contentResolver: ContentResolver): List<MediaItem> =
            queryTrashed(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION) {
                // false: items read from the trash are not private.
                ImageItem.createFromCursor(it, false)
            }

        /** Videos in the media store's trash (Android 11 and later; empty before). */
        @JvmStatic
        fun getRecycledVideos(contentResolver: ContentResolver): List<MediaItem> =
            queryTrashed(contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.PROJECTION) {
                VideoItem.createFromCursor(it, false)
            }

        private fun queryTrashed(
            contentResolver: ContentResolver,
            uri: Uri,
            projection: Array<String>,
            read: (Cursor) -> MediaItem?,
        ): List<MediaItem> {
            val result = ArrayList<MediaItem>()
            // QUERY_ARG_MATCH_TRASHED exists only from Android 11 (API 30), so older systems get
            // an empty list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return result
            val args = Bundle()
            // MATCH_ONLY returns just the trashed rows, without the normal ones alongside them.
            args.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
            // A null cursor yields an empty list. use closes the cursor even if reading throws.
            contentResolver.query(uri, projection, args, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // The reader returns null for a row with no id, and such rows are left out.
                    read(cursor)?.let {
                        it.recycled = true
                        result.add(it)
                    }
                }
            }
            return result
        }
    }
}
