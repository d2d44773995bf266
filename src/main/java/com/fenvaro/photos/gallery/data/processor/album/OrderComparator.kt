package com.fenvaro.photos.gallery.data.processor.album

import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * Album orders of [AlbumBuilder.applySortOption]: kind 0 latest modified first, kind 1 most media
 * first. Ties keep the bucket id order.
 */
class OrderComparator(private val builder: AlbumBuilder, private val kind: Int) : Comparator<AlbumItem> {
    override fun compare(o1: AlbumItem, o2: AlbumItem): Int {
        val result = if (kind == 0) {
            o2.dateModified.compareTo(o1.dateModified)
        } else {
            o2.getMediaCount().compareTo(o1.getMediaCount())
        }
        return if (result != 0) result else o1.id.compareTo(o2.id)
    }
}
