package util

import app.gallery.util.GalleryUtils
import gallery.GalleryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [GalleryUtils.insertDateHeaders] off the main thread. A list that holds rows other than gallery
 * items (sample rows) is returned unchanged, since those rows carry no date.
 */
suspend fun insertDateHeadersAsync(numItemsPerPage: Int, headerRate: Int, items: List<Any>): List<Any> =
    withContext(Dispatchers.Default) {
        if (items.all { it is GalleryItem }) {
            @Suppress("UNCHECKED_CAST")
            GalleryUtils.insertDateHeaders(numItemsPerPage, headerRate, items as List<GalleryItem>)
        } else {
            items
        }
    }
