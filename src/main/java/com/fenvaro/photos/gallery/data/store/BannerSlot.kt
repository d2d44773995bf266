package com.fenvaro.photos.gallery.data.store

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

/** Watches the media store's image and video collections and reloads the repository on a change. */
class BannerSlot(private val repository: MediaRepository, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        repository.scheduleReload()
    }
}
