package com.fenvaro.photos.gallery.data.bean

import gallery.GalleryItem

/** A row that stands for a group of media (an album or a timeline group). */
abstract class GroupItem : GalleryItem {
    /** Stable id of the row in adapters. */
    abstract val groupId: Long
}
