package event

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Posted on the EventBus when the picker returns [mediaItem]; [from] names the fragment it came from. */
class MediaResultEvent(@JvmField val mediaItem: MediaItem, @JvmField val from: String?)
