package events

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Posted by the detail screen when [item] is selected ([action] 0) or unselected (1). */
class MediaSelectionEvent(@JvmField val action: Int, @JvmField val item: MediaItem)
