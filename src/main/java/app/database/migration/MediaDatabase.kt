/*
 * Builds the gallery database without generated code. createOpenHelper gives Room's open helper a
 * delegate that creates or drops the five tables from SQL strings. One function builds the four
 * media tables and adds columns by table name; TopAlbum is created on its own. getInstance and
 * mediaDao each build their object once under a lock, so callers share one database and one DAO.
 * The invalidation tracker and clearAllTables cover the same five tables.
 */
package app.database.migration

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The gallery's Room database (tables ImageItem, VideoItem, FeaturedImageItem, FeaturedVideoItem,
 * TopAlbum), written by hand in the form of Room's generated database code.
 */
class MediaDatabase : RoomDatabase() {
    /**
     * Volatile, so the unlocked first read sees a DAO built on another thread. The lock below
     * stops two threads from both building one.
     */
    @Volatile
    private var dao: MediaDao? = null

    fun mediaDao(): MediaDao {
        dao?.let { return it }
        synchronized(this) {
            return dao ?: MediaDao(this).also { dao = it }
        }
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // These are Room's delegate hooks. Room stores the version and identity hash passed here
        // and compares them when it opens the file.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                for (table in MEDIA_TABLES) {
                    db.execSQL(createMediaTable(table))
                }
                // bucket_id is the primary key, so each album has at most one pinned row.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `TopAlbum` (`bucket_id` INTEGER PRIMARY KEY NOT NULL DEFAULT 0," +
                        "`_data` TEXT,`add_time` INTEGER NOT NULL DEFAULT 0)"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                for (table in MEDIA_TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `$table`")
                }
                db.execSQL("DROP TABLE IF EXISTS `TopAlbum`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Starts Room's change tracking on the open database, which invalidation and
                // LiveData observers depend on.
                internalInitInvalidationTracker(db)
            }

            // Reports the schema as valid without checking any table.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
                RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        // The factory comes from the builder's configuration; Room fills in its default factory
        // when the builder sets none.
        return config.sqliteOpenHelperFactory!!.create(configuration)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, *(MEDIA_TABLES + "TopAlbum"))

    override fun clearAllTables() {
        performClear(false, *(MEDIA_TABLES + "TopAlbum"))
    }

    companion object {
        const val VERSION = 1
        private const val IDENTITY_HASH = "fenvaro-gallery-media-1"
        private val MEDIA_TABLES = arrayOf("ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem")

        private fun createMediaTable(table: String): String {
            // endsWith picks the extra columns: ImageItem and FeaturedImageItem get orientation,
            // while VideoItem and FeaturedVideoItem get duration and resolution. For example,
            // FeaturedVideoItem's column list ends with duration, resolution and featuredYear.
            val extra = if (table.endsWith("ImageItem")) "`orientation` INTEGER NOT NULL DEFAULT 0"
            else "`duration` INTEGER NOT NULL DEFAULT 0,`resolution` TEXT"
            val featured = if (table.startsWith("Featured")) ",`featuredYear` TEXT" else ""
            return "CREATE TABLE IF NOT EXISTS `$table` (`_id` INTEGER PRIMARY KEY NOT NULL," +
                "`datetaken` INTEGER NOT NULL,`date_added` INTEGER NOT NULL,`date_modified` INTEGER NOT NULL,`title` TEXT," +
                "`_display_name` TEXT,`mime_type` TEXT,`width` INTEGER NOT NULL,`height` INTEGER NOT NULL,`_size` INTEGER NOT NULL," +
                "`_data` TEXT,`bucket_id` INTEGER NOT NULL,`bucket_display_name` TEXT,`latitude` REAL NOT NULL," +
                "`longitude` REAL NOT NULL,`favorite` INTEGER NOT NULL,`private` INTEGER NOT NULL,`privatePath` TEXT," +
                "`recycled` INTEGER NOT NULL,`recycledDate` INTEGER NOT NULL,`recycleBinPath` TEXT,`address` TEXT," +
                "`admin` TEXT,`locality` TEXT,`thoroughfare` TEXT,`countryName` TEXT,`clickTimes` INTEGER NOT NULL DEFAULT 0," +
                "`label` TEXT,`mediaYear` TEXT,`mediaMonth` TEXT,`mediaDay` TEXT,`mediaTimelineMonth` TEXT,$extra$featured)"
        }

        @Volatile
        private var instance: MediaDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): MediaDatabase {
            instance?.let { return it }
            synchronized(MediaDatabase::class.java) {
                // applicationContext keeps the singleton from holding an Activity. When the
                // version changes without a migration, destructive fallback drops and recreates
                // every table, and the stored rows are lost.
                return instance ?: Room.databaseBuilder(context.applicationContext, "gallery-media-db") { MediaDatabase() }
                    .fallbackToDestructiveMigration(true)
                    .build()
                    .also { instance = it }
            }
        }
    }
}
