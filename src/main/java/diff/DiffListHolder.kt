package diff

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * A list for an adapter ([items]: media plus headers, date labels or loading rows) together with
 * the media it was built from and their counts. [type] is the diff callback type the adapter uses.
 */
class DiffListHolder(
    @JvmField val items: List<*>,
    @JvmField val mediaList: List<MediaItem>,
    @JvmField val type: Int,
) {
    @JvmField var imageCount: Int = 0
    @JvmField var videoCount: Int = 0
}
