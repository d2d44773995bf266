/*
 * Reads and writes the gallery's media rows and pinned-album rows through Room's low-level API.
 * Each query acquires a pooled RoomSQLiteQuery, binds at most one long argument, and maps every
 * cursor row into a new item through read. Each write builds ContentValues with values and runs
 * the whole list in one transaction on the writable database. The four media tables share one
 * column set, so the table name picks the target and the item's class decides the extra columns.
 * TopAlbum rows go through two Room adapters and readSortKeys instead. Every call blocks.
 */
package app.database.migration

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import model.SortKey

/**
 * Data access for the gallery tables of [MediaDatabase]: ImageItem, VideoItem, their Featured
 * copies and TopAlbum. Written by hand in the form of Room's generated DAO code.
 */
class MediaDao(@JvmField val db: RoomDatabase) {

    /**
     * Keyed on bucket_id, so saving a key whose bucket is already stored replaces that row. A null
     * path is bound as NULL.
     */
    @JvmField
    val sortKeyInsertAdapter: EntityInsertionAdapter<SortKey> = object : EntityInsertionAdapter<SortKey>(db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `TopAlbum` (`bucket_id`,`_data`,`add_time`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SortKey) {
            statement.bindLong(1, entity.bucketId.toLong())
            if (entity.path == null) statement.bindNull(2) else statement.bindString(2, entity.path)
            // entity.order fills add_time. readSortKeys reads add_time back as the constructor's
            // second argument.
            statement.bindLong(3, entity.order)
        }
    }

    @JvmField
    val sortKeyDeleteAdapter: EntityDeletionOrUpdateAdapter<SortKey> = object : EntityDeletionOrUpdateAdapter<SortKey>(db) {
        override fun createQuery(): String = "DELETE FROM `TopAlbum` WHERE `bucket_id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: SortKey) {
            statement.bindLong(1, entity.bucketId.toLong())
        }
    }

    // ---- queries ----

    fun queryAllImages(): List<ImageItem> =
        queryList("SELECT * FROM ImageItem WHERE recycled = 0 ORDER BY datetaken DESC, _id DESC") { ImageItem() }

    /**
     * Recycled rows are left out. Rows come newest first by datetaken, and _id breaks ties between
     * equal times.
     */
    fun queryAllVideos(): List<VideoItem> =
        queryList("SELECT * FROM VideoItem WHERE recycled = 0 ORDER BY datetaken DESC, _id DESC") { VideoItem() }

    /**
     * Only favorite is tested, so recycled favourites are included too.
     */
    val favoriteImages: List<ImageItem>
        get() = queryList("SELECT * FROM ImageItem WHERE favorite != 0 ORDER BY datetaken DESC, _id DESC") { ImageItem() }

    val favoriteVideos: List<VideoItem>
        get() = queryList("SELECT * FROM VideoItem WHERE favorite != 0 ORDER BY datetaken DESC, _id DESC") { VideoItem() }

    /**
     * _id is the primary key, so at most one row comes back and the ORDER BY has nothing to sort.
     * No row gives null.
     */
    fun queryImage(id: Int): ImageItem? =
        queryList("SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC", id.toLong()) { ImageItem() }.firstOrNull()

    fun queryVideo(id: Int): VideoItem? =
        queryList("SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC", id.toLong()) { VideoItem() }.firstOrNull()

    fun queryFeaturedImage(id: Int): FeaturedImageItem? =
        queryList("SELECT * FROM FeaturedImageItem WHERE _id = ?", id.toLong()) { FeaturedImageItem() }.firstOrNull()

    fun queryFeaturedVideo(id: Int): FeaturedVideoItem? =
        queryList("SELECT * FROM FeaturedVideoItem WHERE _id = ?", id.toLong()) { FeaturedVideoItem() }.firstOrNull()

    /**
     * The same lookups under a second name; each one goes straight to the matching query above.
     */
    fun getImageById(id: Int): ImageItem? = queryImage(id)

    fun getVideoById(id: Int): VideoItem? = queryVideo(id)

    fun getFeaturedImageById(id: Int): FeaturedImageItem? = queryFeaturedImage(id)

    fun getFeaturedVideoById(id: Int): FeaturedVideoItem? = queryFeaturedVideo(id)

    /**
     * Looks only in FeaturedVideoItem.
     */
    fun findFeatured(id: Int): FeaturedVideoItem? = queryFeaturedVideo(id)

    /**
     * Counts rows that are flagged recycled and have recycledDate strictly after threshold. A row
     * dated exactly at threshold is not counted.
     */
    fun countRecycledImagesSince(threshold: Long): Int =
        queryCount("SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > ?", threshold)

    fun countRecycledVideosSince(threshold: Long): Int =
        queryCount("SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > ?", threshold)

    /**
     * No pinned row for the bucket gives null.
     */
    fun querySortKey(bucketId: Int): SortKey? = readSortKeys("SELECT * FROM TopAlbum WHERE bucket_id = ?", bucketId.toLong()).firstOrNull()

    /** All pinned albums, sorted by bucket id (SortKey's natural order). */
    val topAlbums: MutableList<SortKey>
        get() = readSortKeys("SELECT * FROM TopAlbum ORDER BY bucket_id ASC", null)

    fun saveTopAlbums(keys: List<SortKey>) {
        // All keys go in one transaction. If one insert throws, endTransaction runs without the
        // success mark and none of the keys are kept.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            sortKeyInsertAdapter.insert(keys)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    // ---- writes ----

    fun insertImage(item: MediaItem) = insert("ImageItem", listOf(item))
    fun insertVideo(item: MediaItem) = insert("VideoItem", listOf(item))
    fun insertFeaturedImage(item: MediaItem) = insert("FeaturedImageItem", listOf(item))
    fun insertFeaturedVideo(item: MediaItem) = insert("FeaturedVideoItem", listOf(item))

    /**
     * Each update targets the row whose _id matches the item's id. An item with no stored row
     * changes nothing, whereas insert would add it.
     */
    fun updateImage(item: MediaItem) = update("ImageItem", listOf(item))
    fun updateVideo(item: MediaItem) = update("VideoItem", listOf(item))
    fun updateFeaturedImage(item: MediaItem) = update("FeaturedImageItem", listOf(item))
    fun updateFeaturedVideo(item: MediaItem) = update("FeaturedVideoItem", listOf(item))
    fun updateImages(items: List<MediaItem>) = update("ImageItem", items)
    fun updateVideos(items: List<MediaItem>) = update("VideoItem", items)
    fun updateFeaturedImages(items: List<MediaItem>) = update("FeaturedImageItem", items)
    fun updateFeaturedVideos(items: List<MediaItem>) = update("FeaturedVideoItem", items)

    /**
     * Deletes only by _id; the other fields of the item are ignored.
     */
    fun deleteImage(item: MediaItem) = delete("ImageItem", listOf(item))
    fun deleteVideo(item: MediaItem) = delete("VideoItem", listOf(item))
    fun deleteFeaturedImage(item: MediaItem) = delete("FeaturedImageItem", listOf(item))
    fun deleteFeaturedVideo(item: MediaItem) = delete("FeaturedVideoItem", listOf(item))
    fun deleteImages(items: List<MediaItem>) = delete("ImageItem", items)
    fun deleteVideos(items: List<MediaItem>) = delete("VideoItem", items)

    // ---- helpers ----

    private fun <T : MediaItem> queryList(sql: String, arg: Long? = null, create: () -> T): ArrayList<T> {
        // The query gets one slot when arg is given and none otherwise, so the sql must hold a ?
        // exactly when an argument is passed.
        val query = RoomSQLiteQuery.acquire(sql, if (arg == null) 0 else 1)
        if (arg != null) query.bindLong(1, arg)
        db.assertNotSuspendingTransaction()
        val cursor = dbQuery(db, query, false)
        try {
            val list = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) {
                // create gives a fresh instance per row and read fills it, so one helper serves
                // all four item types.
                val item = create()
                read(cursor, item)
                list.add(item)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun queryCount(sql: String, arg: Long): Int {
        val query = RoomSQLiteQuery.acquire(sql, 1)
        query.bindLong(1, arg)
        db.assertNotSuspendingTransaction()
        val cursor = dbQuery(db, query, false)
        try {
            // COUNT(*) yields one row; the 0 fallback covers a cursor with none.
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun readSortKeys(sql: String, arg: Long?): MutableList<SortKey> {
        val query = RoomSQLiteQuery.acquire(sql, if (arg == null) 0 else 1)
        if (arg != null) query.bindLong(1, arg)
        db.assertNotSuspendingTransaction()
        val cursor = dbQuery(db, query, false)
        try {
            // Unlike read, this method needs all three columns to exist; a missing one throws
            // IllegalArgumentException.
            val idIndex = getColumnIndexOrThrow(cursor, "bucket_id")
            val dataIndex = getColumnIndexOrThrow(cursor, "_data")
            val timeIndex = getColumnIndexOrThrow(cursor, "add_time")
            val list = ArrayList<SortKey>(cursor.count)
            while (cursor.moveToNext()) {
                // The constructor takes the bucket id, then add_time, then the path, which is null
                // when the cell is NULL.
                list.add(
                    SortKey(
                        cursor.getInt(idIndex),
                        cursor.getLong(timeIndex),
                        if (cursor.isNull(dataIndex)) null else cursor.getString(dataIndex),
                    )
                )
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun insert(table: String, items: List<MediaItem>) = write { database ->
        for (item in items) {
            // CONFLICT_REPLACE means an item whose _id already exists replaces that whole row.
            database.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values(table, item))
        }
    }

    private fun update(table: String, items: List<MediaItem>) = write { database ->
        for (item in items) {
            // The item's id is the where argument. With CONFLICT_REPLACE, if the new values clash
            // with another row's key, that other row is removed.
            database.update(table, SQLiteDatabase.CONFLICT_REPLACE, values(table, item), "_id = ?", arrayOf<Any>(item.id))
        }
    }

    private fun delete(table: String, items: List<MediaItem>) = write { database ->
        for (item in items) {
            database.delete(table, "_id = ?", arrayOf<Any>(item.id))
        }
    }

    /**
     * Being inline, the block runs in this frame. If the block throws, setTransactionSuccessful is
     * skipped, so every row of the list is rolled back together.
     */
    private inline fun write(block: (androidx.sqlite.db.SupportSQLiteDatabase) -> Unit) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            block(db.openHelper.writableDatabase)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        /** Columns every media table has, in table order. */
        private fun values(table: String, item: MediaItem): ContentValues {
            val values = ContentValues()
            values.put("_id", item.id)
            values.put("datetaken", item.dateTaken)
            values.put("date_added", item.dateAdded)
            values.put("date_modified", item.dateModified)
            values.put("title", item.title)
            values.put("_display_name", item.displayName)
            values.put("mime_type", item.mimeType)
            values.put("width", item.width)
            values.put("height", item.height)
            values.put("_size", item.size)
            values.put("_data", item.path)
            values.put("bucket_id", item.bucketId)
            values.put("bucket_display_name", item.bucketDisplayName)
            values.put("latitude", item.latitude)
            values.put("longitude", item.longitude)
            // Booleans are stored as 1 or 0, and read turns them back with != 0.
            values.put("favorite", if (item.favorite) 1 else 0)
            values.put("private", if (item.isPrivate) 1 else 0)
            values.put("privatePath", item.privatePath)
            values.put("recycled", if (item.recycled) 1 else 0)
            values.put("recycledDate", item.recycledDate)
            values.put("recycleBinPath", item.recycleBinPath)
            values.put("address", item.address)
            values.put("admin", item.admin)
            values.put("locality", item.locality)
            values.put("thoroughfare", item.thoroughfare)
            values.put("countryName", item.countryName)
            values.put("clickTimes", item.clickTimes)
            values.put("label", item.label)
            values.put("mediaYear", item.mediaYear)
            values.put("mediaMonth", item.mediaMonth)
            values.put("mediaDay", item.mediaDay)
            values.put("mediaTimelineMonth", item.mediaTimelineMonth)
            // Type checks add the table-specific columns: orientation for images, duration and
            // resolution for videos. An item of neither class gets none of them.
            if (item is ImageItem) values.put("orientation", item.orientation)
            if (item is VideoItem) {
                values.put("duration", item.duration)
                values.put("resolution", item.resolution)
            }
            // Only tables whose names start with Featured have featuredYear. An item of neither
            // featured class takes its mediaYear there, so an item with mediaYear "2020" stores
            // "2020" as featuredYear.
            if (table.startsWith("Featured")) {
                values.put(
                    "featuredYear",
                    when (item) {
                        is FeaturedImageItem -> item.featuredYear
                        is FeaturedVideoItem -> item.featuredYear
                        else -> item.mediaYear
                    }
                )
            }
            return values
        }

        private fun read(cursor: Cursor, item: MediaItem) {
            // Columns are looked up by name, so the column order of SELECT * does not matter. A
            // column the table lacks has index -1 and reads as null, 0 or 0.0.
            fun index(name: String) = cursor.getColumnIndex(name)
            fun str(name: String): String? = index(name).let { if (it < 0 || cursor.isNull(it)) null else cursor.getString(it) }
            fun int(name: String): Int = index(name).let { if (it < 0) 0 else cursor.getInt(it) }
            fun long(name: String): Long = index(name).let { if (it < 0) 0L else cursor.getLong(it) }
            // _id is the only column that must be present; without it, the read throws.
            item.id = cursor.getInt(getColumnIndexOrThrow(cursor, "_id"))
            item.title = str("title")
            item.displayName = str("_display_name")
            item.mimeType = str("mime_type")
            item.width = int("width")
            item.height = int("height")
            item.size = long("_size")
            item.path = str("_data")
            item.bucketId = int("bucket_id")
            item.bucketDisplayName = str("bucket_display_name")
            // Latitude and longitude are read as doubles, matching the REAL columns.
            item.latitude = index("latitude").let { if (it < 0) 0.0 else cursor.getDouble(it) }
            item.longitude = index("longitude").let { if (it < 0) 0.0 else cursor.getDouble(it) }
            item.favorite = int("favorite") != 0
            item.isPrivate = int("private") != 0
            item.privatePath = str("privatePath")
            item.recycled = int("recycled") != 0
            item.recycledDate = long("recycledDate")
            item.recycleBinPath = str("recycleBinPath")
            item.address = str("address")
            item.admin = str("admin")
            item.locality = str("locality")
            item.thoroughfare = str("thoroughfare")
            item.countryName = str("countryName")
            item.clickTimes = int("clickTimes")
            item.label = str("label")
            item.dateTaken = long("datetaken")
            item.dateAdded = long("date_added")
            item.dateModified = long("date_modified")
            item.mediaYear = str("mediaYear")
            item.mediaMonth = str("mediaMonth")
            item.mediaDay = str("mediaDay")
            item.mediaTimelineMonth = str("mediaTimelineMonth")
            if (item is ImageItem) item.orientation = int("orientation")
            if (item is VideoItem) {
                item.duration = long("duration")
                item.resolution = str("resolution")
            }
            // featuredYear is set only on the two featured classes, and it is null when the cell
            // is NULL.
            if (item is FeaturedImageItem) item.featuredYear = str("featuredYear")
            if (item is FeaturedVideoItem) item.featuredYear = str("featuredYear")
        }
    }
}
