package mediaactions

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Told when media items are replaced, deleted, restored or changed.
 */
interface MediaActionListener {
    fun onMediaReplaced(oldList: List<MediaItem>, newList: List<MediaItem>)

    fun onDeleteMedia(mediaList: List<MediaItem>)

    fun onRestoreMedia(mediaList: List<MediaItem>)

    fun onMediaChanged(item: MediaItem)
}
