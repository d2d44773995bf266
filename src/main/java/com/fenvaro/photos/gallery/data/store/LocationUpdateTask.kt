package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Resolves the addresses of videos that just gained coordinates (see VideoMetadataLoader) with the
 * repository's [LocationResolver], which writes them back to their rows.
 */
class LocationUpdateTask(private val store: MediaRepository, private val items: List<VideoItem>) {
    fun run() {
        store.eventNotifier.resolve(emptyList(), items)
    }
}
