/*
 * Sets or clears the selected flag, following the task's selected value, on each item and on its
 * twin record, the featured or plain entry with the same id. processItem collects only the items
 * whose flag actually changes and sorts them into per-type lists. commitChanges then writes each
 * non-empty list to the DAO in a single call and notifies the repository of every collected
 * target.
 */
package app.task

import app.database.migration.MediaDao
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.store.MediaRepository

class FeaturedMediaTask(
    val callback: MediaDao,
    mUpdatedMediaItems: MutableList<MediaItem>,
    val selected: Boolean,
    val dataStore: MediaRepository,
    listener: ScanProgressListener?

) : MediaTask(mUpdatedMediaItems, listener) {
    val processedItems = mutableListOf<MediaItem>()
    val imageItems = mutableListOf<ImageItem>()
    val videoItems = mutableListOf<VideoItem>()
    val featuredImages = mutableListOf<FeaturedImageItem>()
    val featuredVideos = mutableListOf<FeaturedVideoItem>()

    override fun processItem(item: MediaItem) {
        // For a featured item, linked is the item itself and target is the plain record with the
        // same id. For a plain item, target is a copy and linked is the featured record, which may
        // be null.
        val linked: MediaItem?
        val target: MediaItem? = when (item) {
            is FeaturedImageItem -> {
                linked = item
                callback.getImageById(item.id)
            }
            is FeaturedVideoItem -> {
                linked = item
                callback.getVideoById(item.id)
            }
            is ImageItem -> {
                linked = callback.getFeaturedImageById(item.id)
                item.copy()
            }
            is VideoItem -> {
                linked  = callback.getFeaturedVideoById(item.id)
                item.copy()
            }
            else -> {
                linked = null
                item.copy()
            }
        }

        // A featured item with no matching plain record is skipped.
        if (target == null) return

        // Example: with selected true, a target that is already selected falls to the final return
        // and is not collected.
        if (selected && !target.selected) {
            target.selected = true
            linked?.selected = true
        } else if (!selected && target.selected) {
            target.selected = false
            linked?.selected = false
        } else {
            return
        }
        processedItems.add(target)
        // A target of any other type is still notified at commit but is not written to the DAO.
        when (target) {
            is ImageItem -> {
                imageItems.add(target)
                if (linked is FeaturedImageItem) featuredImages.add(linked)
            }
            is VideoItem -> {
                videoItems.add(target)
                if (linked is FeaturedVideoItem) featuredVideos.add(linked)
            }
        }
    }

    /**
     * The DAO writes run before the repository notification.
     */
    override fun commitChanges() {
        if (imageItems.isNotEmpty()) callback.updateImages(imageItems)
        if (videoItems.isNotEmpty()) callback.updateVideos(videoItems)
        if (featuredImages.isNotEmpty()) callback.updateFeaturedImages(featuredImages)
        if (featuredVideos.isNotEmpty()) callback.updateFeaturedVideos(featuredVideos)
        if (processedItems.size > 0) {
            dataStore.notifyMediaChanged(processedItems)
        }
    }
}
