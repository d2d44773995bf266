/*
 * Groups a fixed set of image and video items into folder albums and assembles the entries a
 * gallery list shows: header entries, a separator entry, up to five albums shown directly with top
 * albums first, and an overflow entry that folds the rest together. The constructor copies the
 * items and sorts the combined list once. loadAlbumItems then buckets them into albumList under a
 * mutex, only while that list is empty. Every album method reads this same cached list through
 * albumItems, and the three build methods sort it in place with applySortOption. albumsByBucket
 * holds both the bucket albums and the header entries, and favorite and recycled media come from
 * MediaDao, or from MediaStoreQuery when AndroidVersions.useMediaStore() is true.
 */
package com.fenvaro.photos.gallery.data.processor.album

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import android.content.ContentResolver
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import androidx.room.RoomSQLiteQuery
import com.fenvaro.photos.gallery.data.MediaStoreQuery
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.GroupItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.OtherAlbumItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.google.android.material.internal.b_2
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.database.migration.MediaDao
import kotlinx.coroutines.runBlocking
import model.SortKey
import option.SortOption
import app.sort.SortComparator
import util.AndroidVersions
import util.RecycleTimeHelper
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * Constructs album lists from media items, handling sorting and top album selection.
 * Example: A new instance initializes with media items and sets up internal structures.
 */
class AlbumBuilder(
    val context: Context,
    imageItems: List<MediaItem>,
    videoItems: List<MediaItem>,
    val mediaDao: MediaDao,
    val contentResolver: ContentResolver,
    val mCleanProcessor: b_2,
) {

    // Initializes collections with provided media items and sorts them.
    // Populates: allItems, imageItemList, videoItemList.
    val allItems = ArrayList<MediaItem>()
    /**
     * Keeps only the image items; getItemsByBucket filters it for type 2, and getAlbumHeaders uses
     * its size as the image count of the all-media entry.
     */
    val imageItemList = ArrayList<MediaItem>()
    /**
     * Keeps only the video items in the order given to the constructor, since only allItems is
     * sorted; its first element becomes the cover of the video header entries and its size their
     * video count.
     */
    val videoItemList = ArrayList<MediaItem>()

    /**
     * Runs after the three lists above are created and before albumsByBucket, lock and albumList
     * are, because Kotlin runs initializers in declaration order; touching those later fields here
     * would find them still null.
     */
    init {
        imageItemList.addAll(imageItems)
        videoItemList.addAll(videoItems)
        allItems.addAll(imageItems)
        allItems.addAll(videoItems)
        // Only allItems is sorted, so its first element becomes the all-media cover, and the order
        // in which loadAlbumItems first meets each bucket sets albumList's starting order.
        Collections.sort(allItems, MediaItem.DEFAULT_COMPARATOR)
    }

    /**
     * Maps a bucket id to its album so addToAlbum reuses an existing album instead of searching
     * the list; getAlbumHeaders and buildAlbums also store their header entries here under keys 1
     * and 2.
     */
    val albumsByBucket = SparseArray<AlbumItem>()
    /**
     * Guards the fill of albumList in loadAlbumItems; a kotlinx Mutex is not reentrant, so code
     * that already holds it must not read albumItems.
     */
    val lock = Mutex()
    /**
     * Cached folder albums, in the order their buckets first appear in allItems until a build
     * method sorts it in place; every albumItems read returns this same list.
     */
    val albumList = ArrayList<AlbumItem>()

    /**
     * Holds a static helper so that Java callers can reach incrementCount without an instance.
     */
    companion object {
        /**
         * Increments the media count of an album based on the media item type.
         * @param album The album item to update.
         * @param item The media item to check.
         * Example: Passing an album and an ImageItem increments its image count.
         */
        @JvmStatic
        fun incrementCount(album: AlbumItem, item: MediaItem) {
            // Functional Utility: Increments the image or video count of an album.
            when (item) {
                is ImageItem -> album.imageCount!!.incrementAndGet()
                is VideoItem -> album.videoCount!!.incrementAndGet()
            }
        }
    }

    /**
     * Adds a media item to its corresponding album by bucket ID.
     * @param item The media item to add.
     * @param albums The list of albums to modify.
     * Example: If bucket ID exists, increments count; otherwise, creates a new album.
     */
    fun addToAlbum(item: MediaItem?, albums: ArrayList<AlbumItem>) {
        // Functional Utility: Organizes media items into albums by bucket ID.
        if (item != null) {
            // The first item of a bucket creates the album and copies its three dates onto it, and
            // later items of that bucket only bump a count; when called from loadAlbumItems,
            // allItems is sorted, so the dates come from the bucket's first item in that order.
            val bucketId = item.bucketId
            var album = albumsByBucket.get(bucketId)
            if (album == null) {
                album = AlbumItem(item)
                album.dateAdded = item.dateAdded
                album.dateTaken = item.dateTaken
                album.dateModified = item.dateModified
                // The album is appended to the caller's list and registered in albumsByBucket in
                // the same step, so a second item with the same bucket id reuses it instead of
                // creating a duplicate.
                albums.add(album)
                albumsByBucket.put(bucketId, album)
            }
            // Counts the item on both paths, so a new album leaves here with a count of 1 for its
            // type; an item that is neither an ImageItem nor a VideoItem is counted nowhere.
            incrementCount(album, item)
        }
    }

    /**
     * Retrieves media items by bucket ID and type (all, image, video).
     * @param bucketId The ID of the bucket to filter by.
     * @param type The type of media (1, 3 or 5 = all, 2 = images, 4 = videos; other values give an empty list).
     * @return A list of matching media items.
     * Example: type=2 with bucketId=1 returns ImageItems from bucket 1.
     */
    fun getItemsByBucket(bucketId: Int, type: Int): ArrayList<MediaItem> {
        // Functional Utility: Filters media items by bucket ID and type.
        val result = ArrayList<MediaItem>()
        // Picks the source list by type and keeps the items whose bucketId matches; any type not
        // listed leaves result empty. Example: type 4 with bucket 7 scans only videoItemList and
        // returns its items from bucket 7.
        when (type) {
            1, 3, 5 -> {
                allItems.forEach {
                    // Null entries are skipped rather than dereferenced.
                    if (it != null && it.bucketId == bucketId) result.add(it)
                }
            }
            2 -> {
                imageItemList.forEach {
                    if (it != null && it.bucketId == bucketId) result.add(it)
                }
            }
            4 -> {
                videoItemList.forEach {
                    if (it != null && it.bucketId == bucketId) result.add(it)
                }
            }
        }
        // Always a new list whose order follows the scanned source, so types 1, 3 and 5 keep
        // allItems' sorted order.
        return result
    }

    /**
     * Retrieves favorite media (images, videos, or both) based on type.
     * @param type The type of media (2 = images only, 4 = videos only, any other value = both).
     * @return A sorted list of favorite media items.
     * Example: type=4 returns only favorite VideoItems.
     */
    fun getFavoriteMedia(type: Int): ArrayList<MediaItem> {
        // Functional Utility: Fetches and sorts favorite media items by type.
        val images = if (type == 4) emptyList<ImageItem>() else mediaDao.favoriteImages
        // Type 2 skips the video read and type 4 skips the image read; the DAO lists are read
        // synchronously on the calling thread.
        val videos = if (type == 2) emptyList<VideoItem>() else mediaDao.favoriteVideos
        val items = ArrayList<MediaItem>()
        items.addAll(images)
        items.addAll(videos)
        // Images and videos arrive as two separate lists, so the merged list is sorted again to
        // interleave them by MediaItem.DEFAULT_COMPARATOR.
        Collections.sort(items, MediaItem.DEFAULT_COMPARATOR)
        return items
    }

    /**
     * Builds the main album list with headers, top albums, and others.
     * @param sortOption The sort option to apply (optional).
     * @return A list of group items (albums).
     * Example: Returns albums sorted by user preference with top albums prioritized.
     */
    fun buildAlbums(sortOption: SortOption?): ArrayList<GroupItem> {
        // Functional Utility: Constructs a full album list with headers and top albums.
        val result = ArrayList<GroupItem>()
        // Header entries are gathered separately so that all of them land ahead of the separator
        // entry added further down.
        val headers = ArrayList<GroupItem>()
        // With no media at all, only the favorites header is produced; the video and
        // special-folder headers need at least one item.
        if (allItems.isNotEmpty()) {
            // Reading albumItems runs the bucketing in loadAlbumItems if albumList is still empty.
            val albums = albumItems
            val videoCount = videoItemList.size
            if (videoCount > 0) {
                // Builds an entry with id 2, zero images and the full video count, and stores it
                // in albumsByBucket under key 2.
                val videoAlbum = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoCount))
                // videoItemList keeps constructor order, so this cover is the first video passed
                // in, not the first by DEFAULT_COMPARATOR.
                videoAlbum.coverItem = videoItemList[0]
                headers.add(0, videoAlbum)
                albumsByBucket.put(2, videoAlbum)
            }
            // Scans every album and keeps the last one whose folderName equals
            // AndroidVersions.SPECIAL_FOLDER, so when several match only the final match becomes a
            // header.
            var thirdPartyAlbum: AlbumItem? = null
            for (i in albums.indices) {
                val album = albumItems[i]
                val name = album.folderName
                if (name != null && name == AndroidVersions.SPECIAL_FOLDER) {
                    thirdPartyAlbum = album
                }
            }
            // Inserted at index 0 after the video entry was, so the special-folder album ends up
            // ahead of it; getAlbumHeaders appends it instead.
            thirdPartyAlbum?.let { headers.add(0, it) }
        }

        val favorites = ArrayList<MediaItem>()
        val favoriteImages = mediaDao.favoriteImages
        val favoriteVideos = mediaDao.favoriteVideos
        favorites.addAll(favoriteImages)
        favorites.addAll(favoriteVideos)
        // The favorites header is always added, even when both DAO lists are empty; it then
        // carries zero counts and no cover.
        val favoriteAlbum = AlbumItem(3, "null", "null", AtomicInteger(favoriteImages.size), AtomicInteger(favoriteVideos.size))
        Collections.sort(favorites, MediaItem.DEFAULT_COMPARATOR)
        // After sorting, index 0 is the first favorite by DEFAULT_COMPARATOR and serves as the
        // cover.
        if (favorites.isNotEmpty()) favoriteAlbum.coverItem = favorites[0]
        headers.add(favoriteAlbum)
        result.addAll(headers)

        // Adds an entry built with 7, null names and zero counts between the headers and the
        // albums; buildAlbumList adds the same entry in the same place.
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))

        // The size is read before sorting, which reorders the list without changing its length;
        // the loop below walks the cached list in its new order.
        val albumCount = albumItems.size
        // Sorts the shared cached list in place, so the new order persists for later callers.
        applySortOption(albumItems, sortOption)
        // Each album's albumKey is looked up in these stored keys by binary search, which only
        // finds matches reliably if the keys come back sorted in SortKey's ordering.
        val topKeys = mediaDao.topAlbums
        val topAlbums = ArrayList<GroupItem>()
        val others = ArrayList<GroupItem>()

        for (i in 0 until albumCount) {
            val album = albumItems[i]
            val folderName = album.folderName
            // Special-folder albums are skipped here because the header step above already offers
            // them.
            if (folderName != null && folderName == AndroidVersions.SPECIAL_FOLDER) {
                continue
            }
            // Every album that reaches this point is flagged as a normal album, top or not.
            album.isNormalAlbum = true
            val isTop = if (topKeys.isNotEmpty()) {
                // A hit copies the key's order onto the album and removes the key, so each stored
                // key matches at most one album. With no stored keys every album goes to others
                // and isTop is left as it was.
                val index = Collections.binarySearch(topKeys, SortKey(album.albumKey))
                album.isTop = index >= 0
                if (album.isTop) {
                    album.topOrder = topKeys[index].order
                    topKeys.removeAt(index)
                }
                index >= 0
            } else false
            if (isTop) topAlbums.add(album) else others.add(album)
        }

        // Only keys that matched no album in this pass are left, and they are passed to
        // saveTopAlbums.
        if (topKeys.isNotEmpty()) mediaDao.saveTopAlbums(topKeys)
        // Top albums are reordered by SortComparator(6), while the rest keep the order
        // applySortOption gave them.
        if (topAlbums.size > 1) topAlbums.sortWith(SortComparator(6))

        val finalList = ArrayList<GroupItem>()
        val detailsAlbums = ArrayList<GroupItem>()
        // At most five albums are shown directly, top ones first. Example: 2 top and 7 others show
        // the 2 top plus 3 others and leave 4 others for the overflow entry, while 2 top and 3
        // others show all five and leave nothing.
        if (topAlbums.size < 5) {
            finalList.addAll(topAlbums)
            val remaining = 5 - topAlbums.size
            if (others.size > remaining) {
                finalList.addAll(others.subList(0, remaining))
                detailsAlbums.addAll(others.subList(remaining, others.size))
            } else finalList.addAll(others)
        } else {
            // With five or more top albums, the first five are shown, and every remaining top
            // album followed by all others goes to the overflow. Example: 7 top and 3 others leave
            // 2 + 3 = 5 albums for it.
            finalList.addAll(topAlbums.subList(0, 5))
            detailsAlbums.addAll(topAlbums.subList(5, topAlbums.size))
            detailsAlbums.addAll(others)
        }

        val detailsCount = detailsAlbums.size
        // A single leftover album is shown as itself rather than wrapped, so the list can hold six
        // album entries.
        if (detailsCount == 1) {
            finalList.add(detailsAlbums[0])
        } else if (detailsCount > 1) {
            // Two or more leftovers collapse into one OtherAlbumItem that takes its path from the
            // first leftover; the cast holds because only AlbumItem objects reach detailsAlbums.
            val otherAlbum = OtherAlbumItem((detailsAlbums[0] as AlbumItem).albumPath, AtomicInteger(0), AtomicInteger(0))
            finalList.add(otherAlbum)
            val previews = ArrayList<MediaItem>()
            for ((index, album) in detailsAlbums.withIndex()) {
                album as AlbumItem
                // Covers come from the first four leftovers only, and an album without a cover
                // adds none, so previews can hold fewer than four.
                if (index < 4) album.coverItem?.let { previews.add(it) }
                // Display names are joined with commas and none after the last, so three leftovers
                // named A, B and C give A,B,C.
                otherAlbum.albumNames.append(album.getDisplayName(context))
                if (index < detailsCount - 1) otherAlbum.albumNames.append(",")
            }
            otherAlbum.setCoverItems(previews)
            // moreCount is set only past four leftovers: 6 leftovers give 2, while 4 leave it at
            // the value OtherAlbumItem starts with.
            if (detailsCount > 4) otherAlbum.moreCount = detailsCount - 4
        }
        // Final order: headers, the separator entry, the directly shown albums, then any overflow
        // entry.
        result.addAll(finalList)
        return result
    }

    /**
     * Builds a list of top albums with optional sorting.
     * @param sortOption The sort option to apply (optional).
     * @return A list of top album items.
     * Example: Returns top 5 albums plus additional ones if applicable.
     */
    fun buildTopAlbums(sortOption: SortOption?): ArrayList<GroupItem> {
        // Functional Utility: Generates a list of top albums based on sort preferences.
        val albumCount = albumItems.size
        // Repeats the album half of buildAlbums without headers or separator; top albums are
        // ordered by SortComparator(7) instead.
        applySortOption(albumItems, sortOption)
        val topKeys = mediaDao.topAlbums
        val topAlbums = ArrayList<GroupItem>()
        val others = ArrayList<GroupItem>()

        for (i in 0 until albumCount) {
            val album = albumItems[i]
            val folderName = album.folderName
            // TextUtils.equals gives the same result as == here, because folderName is already
            // known to be non-null.
            if (folderName != null && TextUtils.equals(folderName, AndroidVersions.SPECIAL_FOLDER)) {
                continue
            }
            album.isNormalAlbum = true
            // Matching keys are removed from topKeys as they are found, so the list obtained from
            // mediaDao.topAlbums is changed by this loop.
            val isTop = if (topKeys.isNotEmpty()) {
                val index = Collections.binarySearch(topKeys, SortKey(album.albumKey))
                album.isTop = index >= 0
                if (album.isTop) {
                    album.topOrder = topKeys[index].order
                    topKeys.removeAt(index)
                }
                index >= 0
            } else false
            if (isTop) topAlbums.add(album) else others.add(album)
        }

        // Only the keys still unmatched after the loop are written back through saveTopAlbums.
        if (topKeys.isNotEmpty()) mediaDao.saveTopAlbums(topKeys)
        if (topAlbums.size > 1) topAlbums.sortWith(SortComparator(7))

        val finalList = ArrayList<GroupItem>()
        val detailsAlbums = ArrayList<GroupItem>()
        // Example: 0 top and 12 others show the first 5 and fold 7 into the overflow entry, whose
        // moreCount becomes 7 - 4 = 3.
        if (topAlbums.size < 5) {
            finalList.addAll(topAlbums)
            val remaining = 5 - topAlbums.size
            if (others.size > remaining) {
                finalList.addAll(others.subList(0, remaining))
                detailsAlbums.addAll(others.subList(remaining, others.size))
            } else finalList.addAll(others)
        } else {
            finalList.addAll(topAlbums.subList(0, 5))
            detailsAlbums.addAll(topAlbums.subList(5, topAlbums.size))
            detailsAlbums.addAll(others)
        }

        // One leftover is appended as a plain album; two or more become a single OtherAlbumItem.
        val detailsCount = detailsAlbums.size
        if (detailsCount == 1) {
            finalList.add(detailsAlbums[0])
        } else if (detailsCount > 1) {
            val otherAlbum = OtherAlbumItem((detailsAlbums[0] as AlbumItem).albumPath, AtomicInteger(0), AtomicInteger(0))
            finalList.add(otherAlbum)
            val previews = ArrayList<MediaItem>()
            for ((index, album) in detailsAlbums.withIndex()) {
                album as AlbumItem
                if (index < 4) album.coverItem?.let { previews.add(it) }
                otherAlbum.albumNames.append(album.getDisplayName(context))
                if (index < detailsCount - 1) otherAlbum.albumNames.append(",")
            }
            otherAlbum.setCoverItems(previews)
            if (detailsCount > 4) otherAlbum.moreCount = detailsCount - 4
        }
        // Returns only albums, so buildAlbumList adds the headers and the separator itself.
        return finalList
    }

    /**
     * Returns the albums that come after the first [limit] ones, top albums first.
     * @param sortOption The sort option to apply (optional).
     * @param limit The number of leading albums to skip.
     * @return A list of album items.
     * Example: limit=3 returns every album except the first 3.
     */
    fun buildAlbumsWithLimit(sortOption: SortOption?, limit: Int): ArrayList<GroupItem> {
        // Functional Utility: Collects the albums left over after the first ones, top albums first.
        val albumCount = albumItems.size
        // Repeats the top/other partition of buildTopAlbums, then returns the albums that would
        // fall beyond the first limit slots.
        applySortOption(albumItems, sortOption)
        val topKeys = mediaDao.topAlbums
        val topAlbums = ArrayList<GroupItem>()
        val others = ArrayList<GroupItem>()

        for (i in 0 until albumCount) {
            val album = albumItems[i]
            val folderName = album.folderName
            if (folderName != null && TextUtils.equals(folderName, AndroidVersions.SPECIAL_FOLDER)) {
                continue
            }
            album.isNormalAlbum = true
            val isTop = if (topKeys.isNotEmpty()) {
                val index = Collections.binarySearch(topKeys, SortKey(album.albumKey))
                album.isTop = index >= 0
                if (album.isTop) {
                    album.topOrder = topKeys[index].order
                    topKeys.removeAt(index)
                }
                index >= 0
            } else false
            if (isTop) topAlbums.add(album) else others.add(album)
        }

        val finalList = ArrayList<GroupItem>()
        if (topKeys.isNotEmpty()) mediaDao.saveTopAlbums(topKeys)
        // Top albums are ordered by SortComparator(8) before slicing, so which top albums are
        // skipped depends on that order.
        if (topAlbums.size > 1) topAlbums.sortWith(SortComparator(8))

        // With fewer top albums than limit, all top ones and the first remaining others are
        // skipped. Example: limit 5, 2 top and 7 others gives remaining 3 and returns the last 4
        // others; with 3 or fewer others the result is empty.
        if (topAlbums.size < limit) {
            val remaining = limit - topAlbums.size
            if (others.size > remaining) {
                finalList.addAll(others.subList(remaining, others.size))
            }
        } else {
            // With at least limit top albums, the top ones past limit come first, then every other
            // album; limit 0 returns everything, and a negative limit makes subList throw.
            finalList.addAll(topAlbums.subList(limit, topAlbums.size))
            finalList.addAll(others)
        }
        // No OtherAlbumItem is built here; leftovers come back as individual albums.
        return finalList
    }

    /**
     * Each read blocks the calling thread with runBlocking until loadAlbumItems returns and takes
     * the lock again; the album methods read it several times, some once per loop pass.
     */
    val albumItems: MutableList<AlbumItem> get() = runBlocking { loadAlbumItems() }

    /** Groups allItems into folder albums once, under [lock]; later calls return the same list. */
    suspend fun loadAlbumItems(): MutableList<AlbumItem> = lock.withLock {
        // Fills only while albumList is empty; with no media it stays empty, and each call repeats
        // the check over an empty allItems.
        if (albumList.isEmpty()) {
            for (item in allItems) addToAlbum(item, albumList)
        }
        // Returns the live list rather than a copy, so in-place sorts by callers change what the
        // next call sees.
        albumList
    }

    /**
     * Builds the full album list with optional sorting.
     * @param includeOthers Whether to add the recycle bin entry to the headers.
     * @param sortOption The sort option to apply (optional).
     * @return The headers, a separator entry and the top albums.
     */
    fun buildAlbumList(includeOthers: Boolean, sortOption: SortOption?): ArrayList<GroupItem> {
        // Functional Utility: Combines album headers and top albums into a full list.
        val result = ArrayList<GroupItem>()
        // Headers come first; includeOthers decides whether getAlbumHeaders appends its
        // recycled-count entry.
        result.addAll(getAlbumHeaders(includeOthers))
        // The same separator entry that buildAlbums places between headers and albums.
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        // buildTopAlbums sorts and partitions the albums, showing at most five plus one overflow
        // entry.
        result.addAll(buildTopAlbums(sortOption))
        return result
    }

    /**
     * Retrieves recycled media (images, videos, or both) based on type.
     * @param type The type of media (2 = images only, 4 = videos only, any other value = both).
     * @return A sorted list of recycled media items.
     * Example: type=2 returns recycled ImageItems, compatible with all Android versions.
     */
    fun getRecycledMedia(type: Int): ArrayList<MediaItem> {
        // Functional Utility: Fetches and sorts recycled media across Android versions.
        val result = ArrayList<MediaItem>()
        // Chooses between the MediaStoreQuery calls and direct Room queries; both branches treat
        // type the same way, with 2 skipping videos and 4 skipping images.
        if (AndroidVersions.useMediaStore()) {
            val images = if (type == 4) emptyList<MediaItem>() else MediaStoreQuery.getRecycledImages(contentResolver)
            val videos = if (type == 2) emptyList<MediaItem>() else MediaStoreQuery.getRecycledVideos(contentResolver)
            result.addAll(images)
            result.addAll(videos)
            // MediaStoreQuery returns images and videos separately, so the merged list is sorted
            // by DEFAULT_COMPARATOR.
            Collections.sort(result, MediaItem.DEFAULT_COMPARATOR)
        } else {
            // db is the Room database from mediaDao, queried directly here rather than through a
            // DAO method.
            val db = mediaDao.db
            // Recycled images whose recycle date is still after the threshold, read straight from the database.
            val images: Collection<MediaItem> = if (type != 4) {
                // A row qualifies only when recycled is non-zero and recycledDate is greater than
                // this threshold; rows at or below it are left out.
                val threshold = RecycleTimeHelper.getRecycleThreshold()
                // acquire takes a query object with one bind slot from Room's shared pool; it goes
                // back to the pool in the finally block below.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC",
                    1
                )
                // Binds the threshold to the single ? placeholder, at index 1 because SQLite bind
                // indexes start at 1.
                query.bindLong(1, threshold)
                // Room throws an IllegalStateException here if this runs inside a suspending Room
                // transaction.
                db.assertNotSuspendingTransaction()
                // Runs the query synchronously on the calling thread.
                val cursor = dbQuery(db, query, false)
                try {
                    // Each column position is resolved once before the loop; getColumnIndexOrThrow
                    // throws IllegalArgumentException for a missing column before any row is read.
                    val orientationIndex = getColumnIndexOrThrow(cursor, "orientation")
                    val idIndex = getColumnIndexOrThrow(cursor, "_id")
                    val titleIndex = getColumnIndexOrThrow(cursor, "title")
                    val displayNameIndex = getColumnIndexOrThrow(cursor, "_display_name")
                    val mimeTypeIndex = getColumnIndexOrThrow(cursor, "mime_type")
                    val widthIndex = getColumnIndexOrThrow(cursor, "width")
                    val heightIndex = getColumnIndexOrThrow(cursor, "height")
                    val sizeIndex = getColumnIndexOrThrow(cursor, "_size")
                    val dataIndex = getColumnIndexOrThrow(cursor, "_data")
                    val bucketIdIndex = getColumnIndexOrThrow(cursor, "bucket_id")
                    val bucketNameIndex = getColumnIndexOrThrow(cursor, "bucket_display_name")
                    val latitudeIndex = getColumnIndexOrThrow(cursor, "latitude")
                    val longitudeIndex = getColumnIndexOrThrow(cursor, "longitude")
                    val favoriteIndex = getColumnIndexOrThrow(cursor, "favorite")
                    val privateIndex = getColumnIndexOrThrow(cursor, "private")
                    val privatePathIndex = getColumnIndexOrThrow(cursor, "privatePath")
                    val recycledIndex = getColumnIndexOrThrow(cursor, "recycled")
                    val recycledDateIndex = getColumnIndexOrThrow(cursor, "recycledDate")
                    val recycleBinPathIndex = getColumnIndexOrThrow(cursor, "recycleBinPath")
                    val addressIndex = getColumnIndexOrThrow(cursor, "address")
                    val adminIndex = getColumnIndexOrThrow(cursor, "admin")
                    val localityIndex = getColumnIndexOrThrow(cursor, "locality")
                    val thoroughfareIndex = getColumnIndexOrThrow(cursor, "thoroughfare")
                    val countryNameIndex = getColumnIndexOrThrow(cursor, "countryName")
                    val clickTimesIndex = getColumnIndexOrThrow(cursor, "clickTimes")
                    val labelIndex = getColumnIndexOrThrow(cursor, "label")
                    val dateTakenIndex = getColumnIndexOrThrow(cursor, "datetaken")
                    val dateAddedIndex = getColumnIndexOrThrow(cursor, "date_added")
                    val dateModifiedIndex = getColumnIndexOrThrow(cursor, "date_modified")
                    val mediaYearIndex = getColumnIndexOrThrow(cursor, "mediaYear")
                    val mediaMonthIndex = getColumnIndexOrThrow(cursor, "mediaMonth")
                    val mediaDayIndex = getColumnIndexOrThrow(cursor, "mediaDay")
                    val timelineMonthIndex = getColumnIndexOrThrow(cursor, "mediaTimelineMonth")
                    // cursor.count presizes the list to the number of matching rows.
                    val list = ArrayList<MediaItem>(cursor.count)
                    while (cursor.moveToNext()) {
                        // Each row becomes a new ImageItem created from its _id, with the
                        // remaining columns copied field by field.
                        val item = ImageItem(cursor.getInt(idIndex))
                        item.orientation = cursor.getInt(orientationIndex)
                        // Text columns are read only when not NULL, so a NULL column becomes a
                        // null property.
                        item.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                        item.displayName = if (cursor.isNull(displayNameIndex)) null else cursor.getString(displayNameIndex)
                        item.mimeType = if (cursor.isNull(mimeTypeIndex)) null else cursor.getString(mimeTypeIndex)
                        // Numeric columns are read directly, without a null check.
                        item.width = cursor.getInt(widthIndex)
                        item.height = cursor.getInt(heightIndex)
                        item.size = cursor.getLong(sizeIndex)
                        item.path = if (cursor.isNull(dataIndex)) null else cursor.getString(dataIndex)
                        item.bucketId = cursor.getInt(bucketIdIndex)
                        item.bucketName = if (cursor.isNull(bucketNameIndex)) null else cursor.getString(bucketNameIndex)
                        item.latitude = cursor.getDouble(latitudeIndex)
                        item.longitude = cursor.getDouble(longitudeIndex)
                        // Flags are stored as integers, and any non-zero value reads as true.
                        item.isFavorite = cursor.getInt(favoriteIndex) != 0
                        item.isPrivate = cursor.getInt(privateIndex) != 0
                        item.privatePath = if (cursor.isNull(privatePathIndex)) null else cursor.getString(privatePathIndex)
                        item.isRecycled = cursor.getInt(recycledIndex) != 0
                        item.recycledDate = cursor.getLong(recycledDateIndex)
                        item.recycleBinPath = if (cursor.isNull(recycleBinPathIndex)) null else cursor.getString(recycleBinPathIndex)
                        item.address = if (cursor.isNull(addressIndex)) null else cursor.getString(addressIndex)
                        item.admin = if (cursor.isNull(adminIndex)) null else cursor.getString(adminIndex)
                        item.locality = if (cursor.isNull(localityIndex)) null else cursor.getString(localityIndex)
                        item.thoroughfare = if (cursor.isNull(thoroughfareIndex)) null else cursor.getString(thoroughfareIndex)
                        item.countryName = if (cursor.isNull(countryNameIndex)) null else cursor.getString(countryNameIndex)
                        item.clickTimes = cursor.getInt(clickTimesIndex)
                        item.label = if (cursor.isNull(labelIndex)) null else cursor.getString(labelIndex)
                        item.dateTaken = cursor.getLong(dateTakenIndex)
                        item.dateAdded = cursor.getLong(dateAddedIndex)
                        item.dateModified = cursor.getLong(dateModifiedIndex)
                        item.mediaYear = if (cursor.isNull(mediaYearIndex)) null else cursor.getString(mediaYearIndex)
                        item.mediaMonth = if (cursor.isNull(mediaMonthIndex)) null else cursor.getString(mediaMonthIndex)
                        item.mediaDay = if (cursor.isNull(mediaDayIndex)) null else cursor.getString(mediaDayIndex)
                        item.mediaTimelineMonth = if (cursor.isNull(timelineMonthIndex)) null else cursor.getString(timelineMonthIndex)
                        list.add(item)
                    }
                    // The list is the value of this if branch and becomes images.
                    list
                } finally {
                    // Runs even if a lookup or read throws: the cursor is closed first, then the
                    // query object is returned to the pool.
                    cursor.close()
                    query.release()
                }
            } else {
                // Type 4 skips the image query entirely.
                emptyList()
            }
            // Recycled videos whose recycle date is still after the threshold, read straight from the database.
            val videos: Collection<MediaItem> = if (type != 2) {
                // The threshold is fetched again for the video query rather than reused from the
                // image branch.
                val threshold = RecycleTimeHelper.getRecycleThreshold()
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC",
                    1
                )
                query.bindLong(1, threshold)
                db.assertNotSuspendingTransaction()
                val cursor = dbQuery(db, query, false)
                try {
                    // Video rows add duration and resolution to the shared columns; the rest
                    // mirrors the image mapping above.
                    val durationIndex = getColumnIndexOrThrow(cursor, "duration")
                    val resolutionIndex = getColumnIndexOrThrow(cursor, "resolution")
                    val idIndex = getColumnIndexOrThrow(cursor, "_id")
                    val titleIndex = getColumnIndexOrThrow(cursor, "title")
                    val displayNameIndex = getColumnIndexOrThrow(cursor, "_display_name")
                    val mimeTypeIndex = getColumnIndexOrThrow(cursor, "mime_type")
                    val widthIndex = getColumnIndexOrThrow(cursor, "width")
                    val heightIndex = getColumnIndexOrThrow(cursor, "height")
                    val sizeIndex = getColumnIndexOrThrow(cursor, "_size")
                    val dataIndex = getColumnIndexOrThrow(cursor, "_data")
                    val bucketIdIndex = getColumnIndexOrThrow(cursor, "bucket_id")
                    val bucketNameIndex = getColumnIndexOrThrow(cursor, "bucket_display_name")
                    val latitudeIndex = getColumnIndexOrThrow(cursor, "latitude")
                    val longitudeIndex = getColumnIndexOrThrow(cursor, "longitude")
                    val favoriteIndex = getColumnIndexOrThrow(cursor, "favorite")
                    val privateIndex = getColumnIndexOrThrow(cursor, "private")
                    val privatePathIndex = getColumnIndexOrThrow(cursor, "privatePath")
                    val recycledIndex = getColumnIndexOrThrow(cursor, "recycled")
                    val recycledDateIndex = getColumnIndexOrThrow(cursor, "recycledDate")
                    val recycleBinPathIndex = getColumnIndexOrThrow(cursor, "recycleBinPath")
                    val addressIndex = getColumnIndexOrThrow(cursor, "address")
                    val adminIndex = getColumnIndexOrThrow(cursor, "admin")
                    val localityIndex = getColumnIndexOrThrow(cursor, "locality")
                    val thoroughfareIndex = getColumnIndexOrThrow(cursor, "thoroughfare")
                    val countryNameIndex = getColumnIndexOrThrow(cursor, "countryName")
                    val clickTimesIndex = getColumnIndexOrThrow(cursor, "clickTimes")
                    val labelIndex = getColumnIndexOrThrow(cursor, "label")
                    val dateTakenIndex = getColumnIndexOrThrow(cursor, "datetaken")
                    val dateAddedIndex = getColumnIndexOrThrow(cursor, "date_added")
                    val dateModifiedIndex = getColumnIndexOrThrow(cursor, "date_modified")
                    val mediaYearIndex = getColumnIndexOrThrow(cursor, "mediaYear")
                    val mediaMonthIndex = getColumnIndexOrThrow(cursor, "mediaMonth")
                    val mediaDayIndex = getColumnIndexOrThrow(cursor, "mediaDay")
                    val timelineMonthIndex = getColumnIndexOrThrow(cursor, "mediaTimelineMonth")
                    val list = ArrayList<MediaItem>(cursor.count)
                    while (cursor.moveToNext()) {
                        // Each row becomes a new VideoItem created from its _id.
                        val item = VideoItem(cursor.getInt(idIndex))
                        item.duration = cursor.getLong(durationIndex)
                        // resolution is a text column that may be NULL, so it gets the same null
                        // check as the other strings.
                        item.resolution = if (cursor.isNull(resolutionIndex)) null else cursor.getString(resolutionIndex)
                        item.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                        item.displayName = if (cursor.isNull(displayNameIndex)) null else cursor.getString(displayNameIndex)
                        item.mimeType = if (cursor.isNull(mimeTypeIndex)) null else cursor.getString(mimeTypeIndex)
                        item.width = cursor.getInt(widthIndex)
                        item.height = cursor.getInt(heightIndex)
                        item.size = cursor.getLong(sizeIndex)
                        item.path = if (cursor.isNull(dataIndex)) null else cursor.getString(dataIndex)
                        item.bucketId = cursor.getInt(bucketIdIndex)
                        item.bucketName = if (cursor.isNull(bucketNameIndex)) null else cursor.getString(bucketNameIndex)
                        item.latitude = cursor.getDouble(latitudeIndex)
                        item.longitude = cursor.getDouble(longitudeIndex)
                        item.isFavorite = cursor.getInt(favoriteIndex) != 0
                        item.isPrivate = cursor.getInt(privateIndex) != 0
                        item.privatePath = if (cursor.isNull(privatePathIndex)) null else cursor.getString(privatePathIndex)
                        item.isRecycled = cursor.getInt(recycledIndex) != 0
                        item.recycledDate = cursor.getLong(recycledDateIndex)
                        item.recycleBinPath = if (cursor.isNull(recycleBinPathIndex)) null else cursor.getString(recycleBinPathIndex)
                        item.address = if (cursor.isNull(addressIndex)) null else cursor.getString(addressIndex)
                        item.admin = if (cursor.isNull(adminIndex)) null else cursor.getString(adminIndex)
                        item.locality = if (cursor.isNull(localityIndex)) null else cursor.getString(localityIndex)
                        item.thoroughfare = if (cursor.isNull(thoroughfareIndex)) null else cursor.getString(thoroughfareIndex)
                        item.countryName = if (cursor.isNull(countryNameIndex)) null else cursor.getString(countryNameIndex)
                        item.clickTimes = cursor.getInt(clickTimesIndex)
                        item.label = if (cursor.isNull(labelIndex)) null else cursor.getString(labelIndex)
                        item.dateTaken = cursor.getLong(dateTakenIndex)
                        item.dateAdded = cursor.getLong(dateAddedIndex)
                        item.dateModified = cursor.getLong(dateModifiedIndex)
                        item.mediaYear = if (cursor.isNull(mediaYearIndex)) null else cursor.getString(mediaYearIndex)
                        item.mediaMonth = if (cursor.isNull(mediaMonthIndex)) null else cursor.getString(mediaMonthIndex)
                        item.mediaDay = if (cursor.isNull(mediaDayIndex)) null else cursor.getString(mediaDayIndex)
                        item.mediaTimelineMonth = if (cursor.isNull(timelineMonthIndex)) null else cursor.getString(timelineMonthIndex)
                        list.add(item)
                    }
                    list
                } finally {
                    // The same cleanup order as the image query: close the cursor, then release
                    // the query object.
                    cursor.close()
                    query.release()
                }
            } else {
                // Type 2 skips the video query entirely.
                emptyList()
            }
            result.addAll(images)
            result.addAll(videos)
            // Each query already orders by datetaken and _id descending, but the merged list needs
            // DEFAULT_COMPARATOR to interleave images with videos.
            Collections.sort(result, MediaItem.DEFAULT_COMPARATOR)
        }
        // When nothing qualifies the result is an empty list, not null.
        return result
    }

    /**
     * Builds album headers including counts of recycled media if specified.
     * @param includeRecycledCount Whether to include recycled media counts.
     * @return A list of album header items.
     * Example: Returns headers for all media and recycled bin counts.
     */
    fun getAlbumHeaders(includeRecycledCount: Boolean): ArrayList<GroupItem> {
        // Functional Utility: Generates album headers with optional recycled media counts.
        val headers = ArrayList<GroupItem>()
        // Headers built here: the all-media entry, the video entry when there are videos, the
        // special-folder album, favorites, and the recycled entry if asked for. With no media only
        // the last two can appear.
        if (allItems.isNotEmpty()) {
            val videoCount = videoItemList.size
            // Carries both list sizes as counts and allItems[0], the first item by
            // DEFAULT_COMPARATOR, as cover; it is also stored in albumsByBucket under key 1.
            val allAlbum = AlbumItem(1, "null", "null", AtomicInteger(imageItemList.size), AtomicInteger(videoCount))
            allAlbum.coverItem = allItems[0]
            headers.add(0, allAlbum)
            albumsByBucket.put(1, allAlbum)
            if (videoCount > 0) {
                // Placed at index 1, right after the all-media entry.
                val videoAlbum = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoCount))
                videoAlbum.coverItem = videoItemList[0]
                headers.add(1, videoAlbum)
                albumsByBucket.put(2, videoAlbum)
            }
            var thirdPartyAlbum: AlbumItem? = null
            // albumItems is read on each pass, and the first read may run the bucketing in
            // loadAlbumItems.
            for (i in 0 until albumItems.size) {
                val album = albumItems[i]
                val folderName = album.folderName
                if (folderName != null && folderName == AndroidVersions.SPECIAL_FOLDER) {
                    thirdPartyAlbum = album
                }
            }
            // Appended after the video entry, whereas buildAlbums puts it first.
            thirdPartyAlbum?.let { headers.add(it) }
        }

        val favorites = ArrayList<MediaItem>()
        val favoriteImages = mediaDao.favoriteImages
        val favoriteVideos = mediaDao.favoriteVideos
        // Counts come from the DAO list sizes, so with nothing favorited this entry shows 0 and 0
        // and gets no cover.
        val favoriteAlbum = AlbumItem(3, "null", "null", AtomicInteger(favoriteImages.size), AtomicInteger(favoriteVideos.size))
        favorites.addAll(favoriteImages)
        favorites.addAll(favoriteVideos)
        Collections.sort(favorites, MediaItem.DEFAULT_COMPARATOR)
        if (favorites.isNotEmpty()) favoriteAlbum.coverItem = favorites[0]
        headers.add(favoriteAlbum)

        // The MediaStoreQuery path loads the full recycled lists just to take their sizes; the DAO
        // path counts rows past the recycle threshold.
        if (includeRecycledCount) {
            val imageCount = if (AndroidVersions.useMediaStore()) MediaStoreQuery.getRecycledImages(contentResolver).size
            else mediaDao.countRecycledImagesSince(RecycleTimeHelper.getRecycleThreshold())
            val videoCount = if (AndroidVersions.useMediaStore()) MediaStoreQuery.getRecycledVideos(contentResolver).size
            else mediaDao.countRecycledVideosSince(RecycleTimeHelper.getRecycleThreshold())
            // Added last, after the favorites entry.
            headers.add(AlbumItem(4, "null", "null", AtomicInteger(imageCount), AtomicInteger(videoCount)))
        }
        // Returned without a separator; buildAlbumList adds one right after these headers.
        return headers
    }

    /**
     * Sorts the albums by the option's sort type (1 to 4) and reverses them when its order is 2.
     * @param items The list of album items to sort.
     * @param sortOption The sort option specifying order and type.
     */
    fun applySortOption(items: MutableList<AlbumItem>, sortOption: SortOption?) {
        // Functional Utility: Sorts albums based on SortOption type and order.
        when (sortOption?.sortType) {
            // Types 1 and 4 use an OrderComparator built with this builder and 0 or 1, and types 2
            // and 3 use SortComparator(13) and SortComparator(14). Lists of 0 or 1 albums are not
            // sorted. Any other type, or a null option, leaves the order unchanged.
            1 -> if (items.size > 1) items.sortWith(OrderComparator(this, 0))
            2 -> if (items.size > 1) items.sortWith(SortComparator(13))
            3 -> if (items.size > 1) items.sortWith(SortComparator(14))
            4 -> if (items.size > 1) items.sortWith(OrderComparator(this, 1))
        }
        // The reversal runs for any sort type, so sortOrder 2 with an unlisted type still reverses
        // the current order. Example: type 3 with order 2 sorts by SortComparator(14) and then
        // reverses; a null option does neither.
        sortOption?.let {
            if (it.sortOrder == 2) Collections.reverse(items)
        }
    }
}
