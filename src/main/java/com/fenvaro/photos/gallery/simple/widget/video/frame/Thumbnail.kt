package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.net.Uri

/**
 * One thumbnail to load: a video frame (uri and time in ms, for VideoThumbnailView) or a cached
 * media thumbnail keyed on the file's modification date and size (ThumbnailLoaderFactory).
 */
class Thumbnail {
    @JvmField
    var uri: Uri? = null

    @JvmField
    var time: Long = 0L

    @JvmField
    var mDateModified: Long = 0L

    @JvmField
    var mSize: Long = 0L
}
