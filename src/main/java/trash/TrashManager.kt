package trash

import app.database.migration.MediaDao
import com.fenvaro.photos.gallery.data.store.MediaRepository

/** The recycle-bin side of the media repository. */
class TrashManager(@JvmField val dao: MediaDao, @JvmField val repository: MediaRepository)
