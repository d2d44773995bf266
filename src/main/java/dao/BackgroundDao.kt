package dao

import androidx.room.RoomDatabase

/** Data access to the editor database's Background and BackgroundGroup tables. */
class BackgroundDao(@JvmField val database: RoomDatabase)
