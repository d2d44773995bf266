package cache

import app.database.migration.MediaDao

/** A cache slot of the media repository over its database. */
class MediaCache(@JvmField val dao: MediaDao)
