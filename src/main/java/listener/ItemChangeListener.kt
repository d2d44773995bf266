package listener

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told about media items that a repository operation changed or loaded. */
interface ItemChangeListener {
    fun onItemChanged(item: MediaItem) {}

    fun onItemsChanged(items: List<MediaItem>) {}

    /** [removed] left the lists and [added] took their place. */
    fun onItemsChanged(removed: List<MediaItem>, added: List<MediaItem>) {}

    fun onItemsLoaded(items: List<MediaItem>) {}
}
