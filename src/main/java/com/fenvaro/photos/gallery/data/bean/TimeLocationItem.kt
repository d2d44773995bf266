package com.fenvaro.photos.gallery.data.bean

/** Media grouped under one time or place key; [coverItem] is the first item seen for the key. */
class TimeLocationItem(
    @JvmField val key: String,
    @JvmField val coverItem: MediaItem?,
    @JvmField val type: Int,
) {
    @JvmField val mediaList = ArrayList<MediaItem>()
    @JvmField var count: Int = 0
    @JvmField var imageCount: Int = 0
    @JvmField var videoCount: Int = 0
    @JvmField var totalSize: Long = 0
    @JvmField var title: String? = key
}
