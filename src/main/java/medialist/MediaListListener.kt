package medialist

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told when a media list changes, empties or loses an item. */
interface MediaListListener {
    fun onListChanged(oldList: List<MediaItem>, newList: List<MediaItem>)

    fun onMediaListChanged(mediaList: List<MediaItem>)

    fun onMediaListEmpty(mediaList: List<MediaItem>)

    fun onItemRemoved(item: MediaItem)
}
