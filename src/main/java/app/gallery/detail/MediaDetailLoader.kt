package app.gallery.detail

import gallery.GalleryItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import util.RecycleTimeHelper

/**
 * Fills the detail fields of a list of [GalleryItem] objects; [mode] picks which ones.
 */
class MediaDetailLoader(
    /**
     * Which details are loaded: 0, 1 and 2 treat the items as images,
     * 3, 4 and any other value treat them as videos.
     */
    val mode: Int
) {
    @Volatile
    var isBusy: Boolean = true
    var forceUpdate: Boolean = false

    /**
     * Loads detail information for the given list of items.
     * Waits until [isBusy] is cleared and marks the loader busy again when done.
     *
     * @param data The list of [GalleryItem] objects to load details for.
     */
    fun loadDetails(data: ArrayList<GalleryItem>) {
        // Blocks the calling thread until another thread sets isBusy to false; the field is
        // volatile so this loop sees that write. It starts true, so no call loads anything until
        // it is cleared once.
        while (isBusy) {
            // Spin until it is safe to start
        }
        when (mode) {
            0 -> {
                data.forEach {
                    // Throws ClassCastException if an item is not an ImageItem, so the list must
                    // hold only the item type its mode expects.
                    val imageItem = it as ImageItem
                    // A field is filled only while it is still null, unless forceUpdate asks to
                    // reload it for every item.
                    if (imageItem.timeDetail == null || forceUpdate) {
                        imageItem.timeDetail = RecycleTimeHelper.getTimeDetail(imageItem.path)
                    }
                }
            }

            1 -> {
                data.forEach {
                    val imageItem = it as ImageItem
                    if (imageItem.locationDetail == null || forceUpdate) {
                        imageItem.locationDetail = RecycleTimeHelper.getLocationDetail(imageItem.path)
                    }
                    if (imageItem.addressDetail == null || forceUpdate) {
                        imageItem.addressDetail = RecycleTimeHelper.getAddressDetail(imageItem.path)
                    }
                }
            }

            2 -> {
                data.forEach {
                    val imageItem = it as ImageItem
                    if (imageItem.sizeDetail == null || forceUpdate) {
                        imageItem.sizeDetail = RecycleTimeHelper.getSizeDetail(imageItem.path)
                    }
                }
            }

            3 -> {
                data.forEach {
                    val videoItem = it as VideoItem
                    if (videoItem.timeDetail == null || forceUpdate) {
                        videoItem.timeDetail = RecycleTimeHelper.getTimeDetail(videoItem.path)
                    }
                }
            }

            4 -> {
                data.forEach {
                    val videoItem = it as VideoItem
                    if (videoItem.locationDetail == null || forceUpdate) {
                        videoItem.locationDetail = RecycleTimeHelper.getLocationDetail(videoItem.path)
                    }
                    if (videoItem.addressDetail == null || forceUpdate) {
                        videoItem.addressDetail = RecycleTimeHelper.getAddressDetail(videoItem.path)
                    }
                }
            }

            else -> {
                // Any mode outside 0 to 4 lands here and loads video sizes.
                data.forEach {
                    val videoItem = it as VideoItem
                    if (videoItem.sizeDetail == null || forceUpdate) {
                        videoItem.sizeDetail = RecycleTimeHelper.getSizeDetail(videoItem.path)
                    }
                }
            }
        }
        // Every finished call leaves the loader busy again and clears forceUpdate, so a forced
        // reload covers exactly one call and the next call waits for another clear.
        isBusy = true
        forceUpdate = false
    }
}
