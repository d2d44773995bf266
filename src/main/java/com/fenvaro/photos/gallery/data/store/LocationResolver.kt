package com.fenvaro.photos.gallery.data.store

import android.content.ContentResolver
import android.content.Context
import android.location.Geocoder
import app.database.migration.MediaDao
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.Locale

/**
 * Fills the address fields (address, admin, locality, thoroughfare, countryName) of newly stored
 * items that carry a position, through the platform Geocoder, and writes them back to their rows.
 */
class LocationResolver(
    private val context: Context,
    private val dao: MediaDao,
    private val contentResolver: ContentResolver,
    private val repository: MediaRepository,
) {

    fun resolve(images: List<MediaItem>, videos: List<MediaItem>) {
        if (!Geocoder.isPresent()) {
            return
        }
        val geocoder = Geocoder(context, Locale.getDefault())
        for (item in images) {
            if (fill(geocoder, item)) dao.updateImage(item)
        }
        for (item in videos) {
            if (fill(geocoder, item)) dao.updateVideo(item)
        }
    }

    /** True when an address was found and set on the item. */
    @Suppress("DEPRECATION")
    private fun fill(geocoder: Geocoder, item: MediaItem): Boolean {
        if ((item.latitude == 0.0 && item.longitude == 0.0) || item.address != null) {
            return false
        }
        return try {
            val address = geocoder.getFromLocation(item.latitude, item.longitude, 1)?.firstOrNull() ?: return false
            item.address = address.getAddressLine(0)
            item.admin = address.adminArea
            item.locality = address.locality
            item.thoroughfare = address.thoroughfare
            item.countryName = address.countryName
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
