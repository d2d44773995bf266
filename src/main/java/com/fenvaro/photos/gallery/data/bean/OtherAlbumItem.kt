/*
 * An album row of type 8 that carries several cover items and a composed name; callers append to
 * albumNames and set covers, and getDisplayName returns that text instead of folderName.
 */
package com.fenvaro.photos.gallery.data.bean

import java.util.concurrent.atomic.AtomicInteger

/** The grouped entry that stands for the folder albums past the leading slots. */
class OtherAlbumItem(albumPath: String?, imageCount: AtomicInteger, videoCount: AtomicInteger) :
    AlbumItem(8, albumPath, null, imageCount, videoCount) {
    @JvmField val albumNames = StringBuilder()
    @JvmField var moreCount: Int = 0
    @JvmField val coverItems = ArrayList<MediaItem>()

    fun setCoverItems(items: List<MediaItem>) {
        coverItems.clear()
        coverItems.addAll(items)
        // The first item becomes the single cover the base AlbumItem uses, and an empty list
        // clears it to null.
        coverItem = items.firstOrNull()
    }

    /**
     * An empty string until callers append names.
     */
    override fun getDisplayName(context: android.content.Context?): String = albumNames.toString()
}
