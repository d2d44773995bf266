package cache

import app.database.migration.MediaDao
import listener.MediaListener

/** Keeps the listeners of one media kind of the repository (0 plain lists, 1 featured and recycled lists). */
class MediaSorter(@JvmField val dao: MediaDao, @JvmField val type: Int) {
    @JvmField
    val listeners = ArrayList<MediaListener>()
}
