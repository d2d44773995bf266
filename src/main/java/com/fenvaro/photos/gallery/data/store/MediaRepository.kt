/*
 * Keeps the gallery's in-memory timeline of images and videos in step with a Room database and the
 * Android media store, and runs each mutating media or album operation under one coroutine Mutex.
 * Two volatile lists, sortedImages and sortedVideos, hold the table rows ordered by
 * MediaItem.TIMELINE_COMPARATOR. reload and loadMedia rebuild these lists whole, while the notify
 * methods patch them by binary search in coroutines launched on scope. While a reload runs,
 * isUpdating is true and every patch is skipped, because the rebuild reads the tables afresh.
 * scheduleReload merges reload requests. queryMediaItem resolves one content URI from the table
 * first and the media store second, and stores what it finds.
 */
package com.fenvaro.photos.gallery.data.store

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.model.c_2
import androidx.work.impl.model.n_2
import org.greenrobot.eventbus.EventBus
import cache.MediaCache
import cache.MediaSorter
import com.fenvaro.photos.gallery.data.MediaStoreQuery
import com.fenvaro.photos.gallery.data.ScanProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.processor.album.AlbumBuilder
import com.google.android.material.internal.b_2
import app.database.migration.MediaDao
import app.database.migration.MediaDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import events.MediaReloadedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import listener.MediaListener
import model.SortKey
import model.SortSettings
import notifier.ChangeNotifier
import prefs.AppPreferences
import storage.MediaStorage
import app.task.AlbumMoveTask
import app.task.FeaturedMediaTask
import trash.TrashManager
import utils.RepositoryScope
import utils.SdkVersions
import java.util.Calendar
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.regex.Pattern

/**
 * Each construction registers content observers and launches loadMedia, so the app obtains its
 * instance through getInstance.
 */
class MediaRepository(val mApplicationContext: Context, val contentResolver: ContentResolver, val database: MediaDao, val dataSource: MediaStoreQuery) {
    var isScanning = false
    var isInitialized = false
    /**
     * scheduleReload's merging state: pending while a reload loop runs, and queued when another
     * request arrives during that loop.
     */
    var isReloadPending = false
    var isReloadQueued = false
    /**
     * Set by the first loadMedia that gets past the language check; from then on loadMedia returns
     * immediately.
     */
    var isLanguageChanged = false
    /**
     * True only while reload holds the mutex and rebuilds the lists; the add, remove and notify
     * methods return at once while it is set.
     */
    var isUpdating = false
    var isDirty = false
    var isProcessing = false
    /**
     * Set from outside; while it is null, loadMedia skips the language comparison and loads
     * directly.
     */
    var languagePrefs: AppPreferences? = null
    /**
     * The two sorters are wired to their listeners in init, three each.
     */
    val imageSorter = MediaSorter(database, 0)
    val albumCache = MediaCache(database)
    val featuredCache = MediaCache(database)
    val recentCache = MediaCache(database)
    val imageListener = MediaListener(2)
    val videoListener = MediaListener(1)
    val albumListener = MediaListener(0)
    val videoSorter = MediaSorter(database, 1)
    val recycleCache = MediaCache(database)
    val trashManager = TrashManager(database, this)
    val privateCache = MediaCache(database)
    val featuredImageCache = MediaListener(5)
    val featuredVideoCache = MediaListener(4)
    val recycledCache = MediaListener(3)
    /**
     * mediaProcessor deletes, recycles and restores items, and returns the lists that are then
     * patched into the sorted lists.
     */
    val mediaProcessor = MediaFileOperations(database, contentResolver)
    val mediaStorage = MediaStorage(database, contentResolver)
    /**
     * albumStore receives this repository, and its copy calls run while the caller already holds
     * mutex.
     */
    val albumStore = AlbumCopier(database, contentResolver, this)
    val albumRecordStore = n_2(contentResolver, database)
    val itemUpdater = c_2(database, contentResolver, false)
    /**
     * eventNotifier receives each item that queryMediaItem newly inserts: images in resolve's
     * first list, videos in its second.
     */
    val eventNotifier = LocationResolver(mApplicationContext, database, contentResolver, this)
    /**
     * The a field holds the SortSettings that getAlbumItemAt passes to the album builder; it
     * starts as a default SortSettings.
     */
    val sortHolder = b_2().also {
        it.a = SortSettings()
    }
    /**
     * -1 is UriMatcher.NO_MATCH, so a URI not added in init matches as -1 and queryMediaItem
     * returns null for it.
     */
    val uriMatcher = UriMatcher(-1)
    val scope = RepositoryScope()
    /**
     * The kotlinx Mutex is not reentrant: code running inside withLock must not call another
     * method here that takes it. queryMediaItem and getAlbumItems, both used under the lock, take
     * none.
     */
    val mutex = Mutex()

    init {
        // A dedicated HandlerThread delivers the content observer callbacks away from the main
        // thread.
        val handlerThread = HandlerThread("data-repo")
        handlerThread.start()
        val bannerSlot = BannerSlot(this, Handler(handlerThread.looper))
        // notifyForDescendants is true, so per-item URIs under the collection reach the observer
        // as well as the collection URI itself.
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, bannerSlot)
        contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, bannerSlot)
        this.imageSorter.listeners.add(this.imageListener)
        this.imageSorter.listeners.add(this.videoListener)
        this.imageSorter.listeners.add(this.albumListener)
        this.videoSorter.listeners.add(this.featuredImageCache)
        this.videoSorter.listeners.add(this.featuredVideoCache)
        this.videoSorter.listeners.add(this.recycledCache)
        // The first load runs asynchronously: the constructor returns before the lists are filled,
        // and both lists stay empty until loadMedia finishes.
        this.scope.launch {
            loadMedia()
        }
        // Codes 1 and 2 select the image and video branches in queryMediaItem. Both the external
        // and external_primary volume names are mapped, and # matches only a numeric last segment.
        this.uriMatcher.addURI("media", "/external/images/media/#", 1)
        this.uriMatcher.addURI("media", "/external_primary/images/media/#", 1)
        this.uriMatcher.addURI("media", "/external/video/media/#", 2)
        this.uriMatcher.addURI("media", "/external_primary/video/media/#", 2)
    }

    /**
     * Replaced whole by loadSortedLists and edited in place by addToSortedLists and
     * removeFromSortedLists; it is kept ordered by TIMELINE_COMPARATOR so those edits can use
     * binary search.
     */
    @Volatile
    var sortedImages: ArrayList<MediaItem> = ArrayList()

    @Volatile
    var sortedVideos: ArrayList<MediaItem> = ArrayList()

    /**
     * Inserts each image or video at its sorted place. Items of other types are ignored, and an
     * item that compares equal to an existing entry is not added a second time.
     */
    private fun addToSortedLists(arrayList: List<MediaItem>) {
        if (this.isUpdating) {
            return
        }
        var i = 0
        val size = arrayList.size
        while (i < size) {
            val mediaItem = arrayList.get(i)
            if (mediaItem is ImageItem) {
                // binarySearch returns -(insertion point) - 1 when the item is absent, so
                // Math.abs(indexOf) - 1 recovers the insertion point. A result of -4 means the
                // item belongs at index 3, before the entry now there.
                val indexOf = Collections.binarySearch(this.sortedImages, mediaItem, MediaItem.TIMELINE_COMPARATOR)
                if (indexOf < 0) {
                    // insert at the position the binary search reports
                    this.sortedImages.add(Math.abs(indexOf) - 1, mediaItem)
                }
            } else if (mediaItem is VideoItem) {
                val indexOf2 = Collections.binarySearch(this.sortedVideos, mediaItem, MediaItem.TIMELINE_COMPARATOR)
                if (indexOf2 < 0) {
                    this.sortedVideos.add(Math.abs(indexOf2) - 1, mediaItem)
                }
            }
            i++
        }
    }

    /**
     * Under the mutex, rebuilds the tables from the media store and then the lists from the
     * tables, and finally posts MediaReloadedEvent on the EventBus.
     */
    suspend fun reload() {
        var changed = false
        this.mutex.withLock {
            // Set before the IO work so that the notifyItemsAdded calls queryMediaItem makes
            // during indexing do nothing; loadSortedLists picks up those inserted rows anyway.
            this.isUpdating = true
            try {
            withContext(Dispatchers.IO) {
                // The media store's rows that the tables lack are stored first, so a reload shows
                // what other apps, the camera or the user added.
                indexMediaStore()
                changed = loadSortedLists()
            }
            } finally {
                // The finally block clears the flag even when indexing throws; the exception then
                // leaves withLock, and the event below is not posted.
                this.isUpdating = false
            }
            EventBus.getDefault().post(MediaReloadedEvent())
        }
    }

    /**
     * Stores every image and video of the media store that the tables lack (see queryMediaItem) and
     * drops the rows whose media the media store no longer shows (deleted or trashed elsewhere).
     */
    private suspend fun indexMediaStore() {
        // The check after each scan uses the position in this array to choose the image tables or
        // the video tables.
        val collections = arrayOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        for (collection in collections) {
            // Only _id is projected. A null cursor skips that collection entirely, including its
            // deletion step.
            this.contentResolver.query(collection, arrayOf("_id"), null, null, null)?.use { cursor ->
                val ids = HashSet<Int>()
                while (cursor.moveToNext()) {
                    ids.add(cursor.getInt(0))
                    // queryMediaItem returns the table row when one exists and otherwise reads the
                    // media store row and inserts it, so this call both reads and stores.
                    queryMediaItem(ContentUris.withAppendedId(collection, cursor.getLong(0)))
                }
                // Rows whose id the scan did not see are deleted. With table ids 5, 7, 9 and media
                // store ids 5, 9, row 7 goes. An empty but non-null cursor deletes every row of
                // that type.
                if (collection == collections[0]) this.database.deleteImages(this.database.queryAllImages().filter { it.id !in ids })
                else this.database.deleteVideos(this.database.queryAllVideos().filter { it.id !in ids })
            }
        }
    }

    // Reloads both sorted lists from the database; returns whether their sizes changed
    private fun loadSortedLists(): Boolean {
        // New lists are built and sorted before the fields change, so a reader holding the old
        // reference still has a complete list.
        val images = ArrayList<MediaItem>(this.database.queryAllImages())
        Collections.sort(images, MediaItem.TIMELINE_COMPARATOR)
        val videos = ArrayList<MediaItem>(this.database.queryAllVideos())
        Collections.sort(videos, MediaItem.TIMELINE_COMPARATOR)
        // Only the sizes are compared: one row added and another removed leaves the sizes equal
        // and gives false.
        val changed = images.size != this.sortedImages.size || videos.size != this.sortedVideos.size
        this.sortedImages = images
        this.sortedVideos = videos
        return changed
    }

    /**
     * Removes each image or video that binary search finds. An item is found only when it compares
     * equal to the stored entry under TIMELINE_COMPARATOR, so it must be passed with its sort
     * fields as they were when it was added.
     */
    private fun removeFromSortedLists(arrayList: List<MediaItem>) {
        if (this.isUpdating) {
            return
        }
        var i = 0
        val size = arrayList.size
        while (i < size) {
            val mediaItem = arrayList.get(i)
            if (mediaItem is ImageItem) {
                val indexOf = Collections.binarySearch(this.sortedImages, mediaItem, MediaItem.TIMELINE_COMPARATOR)
                if (indexOf >= 0) {
                    this.sortedImages.removeAt(indexOf)
                }
            } else if (mediaItem is VideoItem) {
                val indexOf2 = Collections.binarySearch(this.sortedVideos, mediaItem, MediaItem.TIMELINE_COMPARATOR)
                if (indexOf2 >= 0) {
                    this.sortedVideos.removeAt(indexOf2)
                }
            }
            i++
        }
    }

    /**
     * The album's items come from a builder over the current lists. AlbumMoveTask receives a copy
     * of them and runs to completion while the mutex is held. A null sort becomes an empty string.
     */
    suspend fun loadAlbum(albumItem: AlbumItem, sort: String?, scanProgressListener: ScanProgressListener?) {
        this.mutex.withLock {
            val list = getAlbumItems(albumItem)
            AlbumMoveTask(albumItem, sort.orEmpty(), this.contentResolver, this, ArrayList(list), this.database, scanProgressListener).run()
        }
    }

    /**
     * itemUpdater.y returns the renamed item or null. On success, one launched job removes the old
     * entry from the sorted lists and inserts the returned one.
     */
    suspend fun renameMedia(mediaItem: MediaItem, str: String?, str2: String?): MediaItem? {
        return this.mutex.withLock {
            val y = this.itemUpdater.y(mediaItem, str, str2)
            if (y != null) {
                swapItems(arrayListOf(mediaItem), arrayListOf(y))
            }
            y
        }
    }

    /**
     * mediaStorage.createItems returns the stored items, which are also this method's result.
     */
    suspend fun createMedia(list: List<MediaItem>, scanProgressListener: ScanProgressListener?): List<MediaItem> {
        return this.mutex.withLock {
            val processed = this.mediaStorage.createItems(list, scanProgressListener)
            // Below Android R the created items are inserted into the sorted lists here; on R and
            // above this method leaves the lists alone.
            if (!SdkVersions.isAtLeastR()) {
                notifyItemsAdded(processed)
            }
            processed
        }
    }

    /**
     * Clears the recycled flag on the featured counterpart of each image or video, found by id.
     * Items without a featured row, or of other types, change nothing, and the plain rows and
     * sorted lists are not touched.
     */
    suspend fun markMediaRestored(list: List<MediaItem>) {
        this.mutex.withLock {
            val arrayList = ArrayList<FeaturedImageItem>()
            val arrayList2 = ArrayList<FeaturedVideoItem>()
            for (mediaItem in list) {
                val mediaItem2: MediaItem? = if (mediaItem is ImageItem) {
                    this.database.queryFeaturedImage(mediaItem.id)
                } else if (mediaItem is VideoItem) {
                    this.database.queryFeaturedVideo(mediaItem.id)
                } else {
                    null
                }

                if (mediaItem2 != null) {
                    mediaItem2.recycled = false

                    if (mediaItem2 is FeaturedImageItem) {
                        arrayList.add(mediaItem2)
                    } else {
                        arrayList2.add(mediaItem2 as FeaturedVideoItem)
                    }
                }
            }
            // Updates are batched per type, and an empty batch makes no database call.
            if (!arrayList.isEmpty()) {
                this.database.updateFeaturedImages(arrayList)
            }
            if (!arrayList2.isEmpty()) {
                this.database.updateFeaturedVideos(arrayList2)
            }
        }
    }

    /**
     * The builder receives the current list references, so a builder made before a reload keeps
     * reading the old lists.
     */
    fun createAlbumBuilder(): AlbumBuilder {
        return AlbumBuilder(this.mApplicationContext, this.sortedImages, this.sortedVideos, this.database, this.contentResolver, this.sortHolder)
    }

    /**
     * Fills the lists once from the tables without scanning the media store; later calls return at
     * once.
     */
    suspend fun loadMedia() {
        if (isLanguageChanged) {
            return
        }
        val appPreferences = this.languagePrefs
        // a language change since the last run triggers a full reload instead
        if (appPreferences != null && appPreferences.preferences.getString("key_prefs_current_language", null) != Locale.getDefault().language) {
            // This path leaves isLanguageChanged false, so a later loadMedia checks the language
            // again.
            scheduleReload()
            return
        }
        // The flag is set before the load, so calls arriving after this point return early. Two
        // calls that both passed the first check still load, one after the other.
        this.mutex.withLock {
            this.isLanguageChanged = true
            withContext(Dispatchers.IO) {
                loadSortedLists()
            }
        }
    }

    /**
     * Re-sorts changed items: one launched job removes each item and then inserts it again. The
     * job reads mediaList when it runs, so later changes to that list reach it.
     */
    fun notifyItemsUpdated(mediaList: ArrayList<MediaItem>) {
        if (this.isUpdating) {
            return
        }
        this.scope.launch {
            removeFromSortedLists(mediaList)
            addToSortedLists(mediaList)
        }
    }

    /**
     * FeaturedMediaTask receives a copy of the list and this repository, and runs while the mutex
     * is held; the enable flag is passed through unchanged.
     */
    suspend fun processMedia(itemsToProcess: List<MediaItem>, enable: Boolean, scanProgressListener: ScanProgressListener?) {
        this.mutex.withLock {
            FeaturedMediaTask(this.database, ArrayList(itemsToProcess), enable, this, scanProgressListener).run()
        }
    }

    /**
     * Sets the label on the given item and on its plain or featured counterpart and writes both
     * rows. It then patches the sorted lists and calls ChangeNotifier.notifyChanged.
     */
    suspend fun setLabel(mediaItem: MediaItem, str: String?) {
        this.mutex.withLock {
            val mediaItem2 = mediaItem
            mediaItem2.label = str
            var mediaItem3: MediaItem?
            var mediaItem4: MediaItem?
            if (mediaItem2 is FeaturedImageItem) {
                mediaItem4 = this.database.queryImage(mediaItem2.id)
                mediaItem3 = mediaItem2
            } else if (mediaItem2 is FeaturedVideoItem) {
                mediaItem4 = this.database.queryVideo(mediaItem2.id)
                mediaItem3 = mediaItem2
            } else if (mediaItem2 is ImageItem) {
                mediaItem4 = mediaItem2
                mediaItem3 = this.database.queryFeaturedImage(mediaItem2.id)
            } else if (mediaItem2 is VideoItem) {
                mediaItem4 = mediaItem2
                mediaItem3 = this.database.queryFeaturedVideo(mediaItem2.id)
            } else {
                // An item of any other type is kept as mediaItem4 but is not written, because it
                // is neither ImageItem nor VideoItem.
                mediaItem4 = mediaItem2
                mediaItem3 = null
            }
            if (mediaItem4 != null) {
                mediaItem4.label = str
                if (mediaItem4 is ImageItem) {
                    this.database.updateImage(mediaItem4)
                } else if (mediaItem4 is VideoItem) {
                    this.database.updateVideo(mediaItem4)
                }
            }
            if (mediaItem3 != null) {
                mediaItem3.label = str
                if (mediaItem3 is FeaturedImageItem) {
                    this.database.updateFeaturedImage(mediaItem3)
                } else if (mediaItem3 is FeaturedVideoItem) {
                    this.database.updateFeaturedVideo(mediaItem3)
                }
            }
            // The passed item is the one re-sorted in the lists, not a looked-up row.
            notifyItemsUpdated(arrayListOf(mediaItem2))
            ChangeNotifier.notifyChanged()
        }
    }

    /**
     * Counts a view only when the item's dateTaken falls in the current calendar year in the
     * default time zone. Each call adds one, and the new count is written to the matching table.
     */
    suspend fun increaseClickTimes(mediaItem: MediaItem) {
        this.mutex.withLock {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // only items taken in the current year are counted
            val i = calendar.get(1)
            // Field 1 is Calendar.YEAR. The same Calendar is reused with the item's timestamp, so
            // an item taken on the last day of the previous year is not counted.
            calendar.timeInMillis = mediaItem.dateTaken
            if (calendar.get(1) == i) {
                mediaItem.clickTimes++
                if (mediaItem is ImageItem) {
                    this.database.updateImage(mediaItem)
                } else if (mediaItem is VideoItem) {
                    this.database.updateVideo(mediaItem)
                }
            }
        }
    }

    /**
     * Inserts the items into the sorted lists in a launched job. It returns at once, and does
     * nothing while a reload runs.
     */
    fun notifyItemsAdded(mediaItems: List<MediaItem>) {
        if (this.isUpdating) {
            return
        }
        this.scope.launch {
            addToSortedLists(mediaItems)
        }
    }

    /**
     * Sets isPrivate on every passed item and on any featured counterpart of an image or video,
     * then writes the four batches. The sorted lists keep the items.
     */
    suspend fun markMediaPrivate(list: List<MediaItem>) {
        this.mutex.withLock {
            val arrayList = ArrayList<FeaturedImageItem>()
            val arrayList2 = ArrayList<FeaturedVideoItem>()
            val arrayList3 = ArrayList<ImageItem>()
            val arrayList4 = ArrayList<VideoItem>()
            for (mediaItem in list) {
                mediaItem.isPrivate = true
                if (mediaItem is ImageItem) {
                    val featuredImage = this.database.queryFeaturedImage(mediaItem.id)
                    if (featuredImage != null) {
                        featuredImage.isPrivate = true
                        arrayList.add(featuredImage)
                    }
                    arrayList3.add(mediaItem)
                } else if (mediaItem is VideoItem) {
                    val featuredVideo = this.database.queryFeaturedVideo(mediaItem.id)
                    if (featuredVideo != null) {
                        featuredVideo.isPrivate = true
                        arrayList2.add(featuredVideo)
                    }
                    arrayList4.add(mediaItem)
                }
            }
            if (!arrayList3.isEmpty()) {
                this.database.updateImages(arrayList3)
            }
            if (!arrayList4.isEmpty()) {
                this.database.updateVideos(arrayList4)
            }
            if (!arrayList.isEmpty()) {
                this.database.updateFeaturedImages(arrayList)
            }
            if (!arrayList2.isEmpty()) {
                this.database.updateFeaturedVideos(arrayList2)
            }
        }
    }

    /**
     * Copying is delegated to albumStore and runs entirely under the mutex.
     */
    suspend fun copyToAlbum(albumItem: AlbumItem, list: List<MediaItem>, scanProgressListener: ScanProgressListener?) {
        this.mutex.withLock {
            this.albumStore.copyToAlbum(list, albumItem, scanProgressListener)
        }
    }

    /**
     * Same as copyToAlbum, with a target path in place of an album.
     */
    suspend fun copyToPath(str: String, list: List<MediaItem>, scanProgressListener: ScanProgressListener?) {
        this.mutex.withLock {
            this.albumStore.copyToPath(list, str, scanProgressListener)
        }
    }

    /**
     * mediaProcessor.deleteItems returns the items it removed, and only those are taken out of the
     * sorted lists.
     */
    suspend fun deleteMedia(list: List<MediaItem>, scanProgressListener: ScanProgressListener?) {
        this.mutex.withLock {
            notifyItemsChanged(this.mediaProcessor.deleteItems(list, scanProgressListener, this.contentResolver))
        }
    }

    /**
     * Resolves one image or video content URI: the table row first, otherwise the media store row,
     * which is then inserted and announced. Returns null for a null URI, a non-numeric last
     * segment, a URI the matcher does not know, or an id found in neither place.
     */
    suspend fun queryMediaItem(uri: Uri?): MediaItem? {
        if (uri == null) {
            return null
        }
        val lastPathSegment = uri.lastPathSegment
        // The last segment must be digits because it becomes the _id bound into the table query.
        if (lastPathSegment != null && Pattern.compile("[0-9]*").matcher(lastPathSegment).matches()) {
            val parseLong = lastPathSegment.toLong()
            val match = this.uriMatcher.match(uri)
            val database1 = this.database
            val contentResolver2 = this.contentResolver
            val roomDatabase = database1.db
            // Match 1 takes the image branch further down and 2 the video branch; any other value
            // falls through to the final null.
            if (match != 1) {
                if (match == 2) {
                    // RoomSQLiteQuery.acquire takes a pooled statement with one argument slot. It
                    // is released after the cursor closes, which the finally block does in that
                    // order.
                    val acquire = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC", 1)
                    acquire.bindLong(1, parseLong)
                    // Room's check that this blocking query is not running inside a suspending
                    // transaction.
                    roomDatabase.assertNotSuspendingTransaction()
                    val query = dbQuery(roomDatabase, acquire, false)
                    val videoItem: VideoItem? = try {
                        // Columns are looked up by name, so the table's column order does not
                        // matter; a missing column throws before any row is read.
                        val columnIndexOrThrow = getColumnIndexOrThrow(query, "duration")
                        val columnIndexOrThrow2 = getColumnIndexOrThrow(query, "resolution")
                        val columnIndexOrThrow3 = getColumnIndexOrThrow(query, "_id")
                        val columnIndexOrThrow4 = getColumnIndexOrThrow(query, "title")
                        val columnIndexOrThrow5 = getColumnIndexOrThrow(query, "_display_name")
                        val columnIndexOrThrow6 = getColumnIndexOrThrow(query, "mime_type")
                        val columnIndexOrThrow7 = getColumnIndexOrThrow(query, "width")
                        val columnIndexOrThrow8 = getColumnIndexOrThrow(query, "height")
                        val columnIndexOrThrow9 = getColumnIndexOrThrow(query, "_size")
                        val columnIndexOrThrow10 = getColumnIndexOrThrow(query, "_data")
                        val columnIndexOrThrow11 = getColumnIndexOrThrow(query, "bucket_id")
                        val columnIndexOrThrow12 = getColumnIndexOrThrow(query, "bucket_display_name")
                        val columnIndexOrThrow13 = getColumnIndexOrThrow(query, "latitude")
                        val columnIndexOrThrow14 = getColumnIndexOrThrow(query, "longitude")
                        val columnIndexOrThrow15 = getColumnIndexOrThrow(query, "favorite")
                        val columnIndexOrThrow16 = getColumnIndexOrThrow(query, "private")
                        val columnIndexOrThrow17 = getColumnIndexOrThrow(query, "privatePath")
                        val columnIndexOrThrow18 = getColumnIndexOrThrow(query, "recycled")
                        val columnIndexOrThrow19 = getColumnIndexOrThrow(query, "recycledDate")
                        val columnIndexOrThrow20 = getColumnIndexOrThrow(query, "recycleBinPath")
                        val columnIndexOrThrow21 = getColumnIndexOrThrow(query, "address")
                        val columnIndexOrThrow22 = getColumnIndexOrThrow(query, "admin")
                        val columnIndexOrThrow23 = getColumnIndexOrThrow(query, "locality")
                        val columnIndexOrThrow24 = getColumnIndexOrThrow(query, "thoroughfare")
                        val columnIndexOrThrow25 = getColumnIndexOrThrow(query, "countryName")
                        val columnIndexOrThrow26 = getColumnIndexOrThrow(query, "clickTimes")
                        val columnIndexOrThrow27 = getColumnIndexOrThrow(query, "label")
                        val columnIndexOrThrow28 = getColumnIndexOrThrow(query, "datetaken")
                        val columnIndexOrThrow29 = getColumnIndexOrThrow(query, "date_added")
                        val columnIndexOrThrow30 = getColumnIndexOrThrow(query, "date_modified")
                        val columnIndexOrThrow31 = getColumnIndexOrThrow(query, "mediaYear")
                        val columnIndexOrThrow32 = getColumnIndexOrThrow(query, "mediaMonth")
                        val columnIndexOrThrow33 = getColumnIndexOrThrow(query, "mediaDay")
                        val columnIndexOrThrow34 = getColumnIndexOrThrow(query, "mediaTimelineMonth")
                        // Only the first row is used, because _id selects at most one. Integer
                        // flags become true when non-zero, and text columns holding SQL NULL
                        // become null.
                        if (query.moveToFirst()) {
                            val item = VideoItem(query.getInt(columnIndexOrThrow3))
                            item.duration = query.getLong(columnIndexOrThrow)
                            item.resolution = if (query.isNull(columnIndexOrThrow2)) null else query.getString(columnIndexOrThrow2)
                            item.title = if (query.isNull(columnIndexOrThrow4)) null else query.getString(columnIndexOrThrow4)
                            item.displayName = if (query.isNull(columnIndexOrThrow5)) null else query.getString(columnIndexOrThrow5)
                            item.mimeType = if (query.isNull(columnIndexOrThrow6)) null else query.getString(columnIndexOrThrow6)
                            item.width = query.getInt(columnIndexOrThrow7)
                            item.height = query.getInt(columnIndexOrThrow8)
                            item.size = query.getLong(columnIndexOrThrow9)
                            item.path = if (query.isNull(columnIndexOrThrow10)) null else query.getString(columnIndexOrThrow10)
                            item.bucketId = query.getInt(columnIndexOrThrow11)
                            item.bucketDisplayName = if (query.isNull(columnIndexOrThrow12)) null else query.getString(columnIndexOrThrow12)
                            item.latitude = query.getDouble(columnIndexOrThrow13)
                            item.longitude = query.getDouble(columnIndexOrThrow14)
                            item.favorite = query.getInt(columnIndexOrThrow15) != 0
                            item.isPrivate = query.getInt(columnIndexOrThrow16) != 0
                            item.privatePath = if (query.isNull(columnIndexOrThrow17)) null else query.getString(columnIndexOrThrow17)
                            item.recycled = query.getInt(columnIndexOrThrow18) != 0
                            item.recycledDate = query.getLong(columnIndexOrThrow19)
                            item.recycleBinPath = if (query.isNull(columnIndexOrThrow20)) null else query.getString(columnIndexOrThrow20)
                            item.address = if (query.isNull(columnIndexOrThrow21)) null else query.getString(columnIndexOrThrow21)
                            item.admin = if (query.isNull(columnIndexOrThrow22)) null else query.getString(columnIndexOrThrow22)
                            item.locality = if (query.isNull(columnIndexOrThrow23)) null else query.getString(columnIndexOrThrow23)
                            item.thoroughfare = if (query.isNull(columnIndexOrThrow24)) null else query.getString(columnIndexOrThrow24)
                            item.countryName = if (query.isNull(columnIndexOrThrow25)) null else query.getString(columnIndexOrThrow25)
                            item.clickTimes = query.getInt(columnIndexOrThrow26)
                            item.label = if (query.isNull(columnIndexOrThrow27)) null else query.getString(columnIndexOrThrow27)
                            item.dateTaken = query.getLong(columnIndexOrThrow28)
                            item.dateAdded = query.getLong(columnIndexOrThrow29)
                            item.dateModified = query.getLong(columnIndexOrThrow30)
                            item.mediaYear = if (query.isNull(columnIndexOrThrow31)) null else query.getString(columnIndexOrThrow31)
                            item.mediaMonth = if (query.isNull(columnIndexOrThrow32)) null else query.getString(columnIndexOrThrow32)
                            item.mediaDay = if (query.isNull(columnIndexOrThrow33)) null else query.getString(columnIndexOrThrow33)
                            item.mediaTimelineMonth = if (query.isNull(columnIndexOrThrow34)) null else query.getString(columnIndexOrThrow34)
                            item
                        } else {
                            null
                        }
                    } finally {
                        query.close()
                        acquire.release()
                    }
                    if (videoItem != null) {
                        return videoItem
                    }
                    // not cached yet: read it from the media store and store it
                    val query2: Cursor? = if (SdkVersions.isAtLeastR()) {
                        // On Android R and above the selection is_trashed=0 leaves out items in
                        // the system trash, so a trashed item is not stored again.
                        contentResolver2.query(uri, VideoItem.PROJECTION, "is_trashed=?", arrayOf("0"), null)
                    } else {
                        contentResolver2.query(uri, VideoItem.PROJECTION, null, null, null)
                    }
                    if (query2 != null && query2.moveToFirst()) {
                        val createFromCursor = VideoItem.createFromCursor(query2, false)
                        if (createFromCursor != null) {
                            database1.insertVideo(createFromCursor)
                            // resolve takes images first and videos second, so a new video goes in
                            // the second list.
                            this.eventNotifier.resolve(emptyList(), arrayListOf(createFromCursor))
                            // During a reload isUpdating makes this a no-op, and loadSortedLists
                            // then reads the inserted row.
                            notifyItemsAdded(arrayListOf(createFromCursor))
                            query2.close()
                            return createFromCursor
                        }
                    }
                    // Reached when the cursor is null or empty, or when createFromCursor returns
                    // null; the method then returns null.
                    query2?.close()
                }
            } else {
                // Same table lookup as the video branch, with orientation in place of duration and
                // resolution.
                val acquire2 = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC", 1)
                acquire2.bindLong(1, parseLong)
                roomDatabase.assertNotSuspendingTransaction()
                val query3 = dbQuery(roomDatabase, acquire2, false)
                val mediaItem: ImageItem? = try {
                    val columnIndexOrThrow35 = getColumnIndexOrThrow(query3, "orientation")
                    val columnIndexOrThrow36 = getColumnIndexOrThrow(query3, "_id")
                    val columnIndexOrThrow37 = getColumnIndexOrThrow(query3, "title")
                    val columnIndexOrThrow38 = getColumnIndexOrThrow(query3, "_display_name")
                    val columnIndexOrThrow39 = getColumnIndexOrThrow(query3, "mime_type")
                    val columnIndexOrThrow40 = getColumnIndexOrThrow(query3, "width")
                    val columnIndexOrThrow41 = getColumnIndexOrThrow(query3, "height")
                    val columnIndexOrThrow42 = getColumnIndexOrThrow(query3, "_size")
                    val columnIndexOrThrow43 = getColumnIndexOrThrow(query3, "_data")
                    val columnIndexOrThrow44 = getColumnIndexOrThrow(query3, "bucket_id")
                    val columnIndexOrThrow45 = getColumnIndexOrThrow(query3, "bucket_display_name")
                    val columnIndexOrThrow46 = getColumnIndexOrThrow(query3, "latitude")
                    val columnIndexOrThrow47 = getColumnIndexOrThrow(query3, "longitude")
                    val columnIndexOrThrow48 = getColumnIndexOrThrow(query3, "favorite")
                    val columnIndexOrThrow49 = getColumnIndexOrThrow(query3, "private")
                    val columnIndexOrThrow50 = getColumnIndexOrThrow(query3, "privatePath")
                    val columnIndexOrThrow51 = getColumnIndexOrThrow(query3, "recycled")
                    val columnIndexOrThrow52 = getColumnIndexOrThrow(query3, "recycledDate")
                    val columnIndexOrThrow53 = getColumnIndexOrThrow(query3, "recycleBinPath")
                    val columnIndexOrThrow54 = getColumnIndexOrThrow(query3, "address")
                    val columnIndexOrThrow55 = getColumnIndexOrThrow(query3, "admin")
                    val columnIndexOrThrow56 = getColumnIndexOrThrow(query3, "locality")
                    val columnIndexOrThrow57 = getColumnIndexOrThrow(query3, "thoroughfare")
                    val columnIndexOrThrow58 = getColumnIndexOrThrow(query3, "countryName")
                    val columnIndexOrThrow59 = getColumnIndexOrThrow(query3, "clickTimes")
                    val columnIndexOrThrow60 = getColumnIndexOrThrow(query3, "label")
                    val columnIndexOrThrow61 = getColumnIndexOrThrow(query3, "datetaken")
                    val columnIndexOrThrow62 = getColumnIndexOrThrow(query3, "date_added")
                    val columnIndexOrThrow63 = getColumnIndexOrThrow(query3, "date_modified")
                    val columnIndexOrThrow64 = getColumnIndexOrThrow(query3, "mediaYear")
                    val columnIndexOrThrow65 = getColumnIndexOrThrow(query3, "mediaMonth")
                    val columnIndexOrThrow66 = getColumnIndexOrThrow(query3, "mediaDay")
                    val columnIndexOrThrow67 = getColumnIndexOrThrow(query3, "mediaTimelineMonth")
                    if (query3.moveToFirst()) {
                        val item = ImageItem(query3.getInt(columnIndexOrThrow36))
                        item.orientation = query3.getInt(columnIndexOrThrow35)
                        item.title = if (query3.isNull(columnIndexOrThrow37)) null else query3.getString(columnIndexOrThrow37)
                        item.displayName = if (query3.isNull(columnIndexOrThrow38)) null else query3.getString(columnIndexOrThrow38)
                        item.mimeType = if (query3.isNull(columnIndexOrThrow39)) null else query3.getString(columnIndexOrThrow39)
                        item.width = query3.getInt(columnIndexOrThrow40)
                        item.height = query3.getInt(columnIndexOrThrow41)
                        item.size = query3.getLong(columnIndexOrThrow42)
                        item.path = if (query3.isNull(columnIndexOrThrow43)) null else query3.getString(columnIndexOrThrow43)
                        item.bucketId = query3.getInt(columnIndexOrThrow44)
                        item.bucketDisplayName = if (query3.isNull(columnIndexOrThrow45)) null else query3.getString(columnIndexOrThrow45)
                        item.latitude = query3.getDouble(columnIndexOrThrow46)
                        item.longitude = query3.getDouble(columnIndexOrThrow47)
                        item.favorite = query3.getInt(columnIndexOrThrow48) != 0
                        item.isPrivate = query3.getInt(columnIndexOrThrow49) != 0
                        item.privatePath = if (query3.isNull(columnIndexOrThrow50)) null else query3.getString(columnIndexOrThrow50)
                        item.recycled = query3.getInt(columnIndexOrThrow51) != 0
                        item.recycledDate = query3.getLong(columnIndexOrThrow52)
                        item.recycleBinPath = if (query3.isNull(columnIndexOrThrow53)) null else query3.getString(columnIndexOrThrow53)
                        item.address = if (query3.isNull(columnIndexOrThrow54)) null else query3.getString(columnIndexOrThrow54)
                        item.admin = if (query3.isNull(columnIndexOrThrow55)) null else query3.getString(columnIndexOrThrow55)
                        item.locality = if (query3.isNull(columnIndexOrThrow56)) null else query3.getString(columnIndexOrThrow56)
                        item.thoroughfare = if (query3.isNull(columnIndexOrThrow57)) null else query3.getString(columnIndexOrThrow57)
                        item.countryName = if (query3.isNull(columnIndexOrThrow58)) null else query3.getString(columnIndexOrThrow58)
                        item.clickTimes = query3.getInt(columnIndexOrThrow59)
                        item.label = if (query3.isNull(columnIndexOrThrow60)) null else query3.getString(columnIndexOrThrow60)
                        item.dateTaken = query3.getLong(columnIndexOrThrow61)
                        item.dateAdded = query3.getLong(columnIndexOrThrow62)
                        item.dateModified = query3.getLong(columnIndexOrThrow63)
                        item.mediaYear = if (query3.isNull(columnIndexOrThrow64)) null else query3.getString(columnIndexOrThrow64)
                        item.mediaMonth = if (query3.isNull(columnIndexOrThrow65)) null else query3.getString(columnIndexOrThrow65)
                        item.mediaDay = if (query3.isNull(columnIndexOrThrow66)) null else query3.getString(columnIndexOrThrow66)
                        item.mediaTimelineMonth = if (query3.isNull(columnIndexOrThrow67)) null else query3.getString(columnIndexOrThrow67)
                        item
                    } else {
                        null
                    }
                } finally {
                    query3.close()
                    acquire2.release()
                }
                if (mediaItem != null) {
                    return mediaItem
                }

                val query4: Cursor? = if (SdkVersions.isAtLeastR()) {
                    contentResolver2.query(uri, ImageItem.PROJECTION, "is_trashed=?", arrayOf("0"), null)
                } else {
                    contentResolver2.query(uri, ImageItem.PROJECTION, null, null, null)
                }

                if (query4 != null && query4.moveToFirst()) {
                    val mediaItem2 = ImageItem.createFromCursor(query4, false)
                    // Unlike the video branch, an image row that createFromCursor rejects still
                    // returns here, as null, after the cursor is closed.
                    if (mediaItem2 != null) {
                        database1.insertImage(mediaItem2)
                        this.eventNotifier.resolve(arrayListOf(mediaItem2), emptyList())
                        notifyItemsAdded(arrayListOf(mediaItem2))
                    }
                    query4.close()
                    return mediaItem2
                }
                query4?.close()
            }
        }
        return null
    }

    /**
     * Pins or unpins an album through its SortKey row. An unpinned album without a row gets one
     * stamped with the current time and its name; a pinned album with a row loses it. The other
     * two combinations write nothing, and ChangeNotifier fires in every case.
     */
    suspend fun toggleAlbumPin(albumItem: AlbumItem) {
        this.mutex.withLock {
            val pinned = albumItem.isPinned
            val albumId = albumItem.id
            val sortKey = this.database.querySortKey(albumId)
            val database = this.database
            val roomDatabase = database.db
            if (pinned || sortKey != null) {
                if (pinned && sortKey != null) {
                    roomDatabase.assertNotSuspendingTransaction()
                    // The delete adapter runs inside an explicit transaction. endTransaction in
                    // the finally block rolls back unless setTransactionSuccessful was reached.
                    roomDatabase.beginTransaction()
                    try {
                        database.sortKeyDeleteAdapter.handle(sortKey)
                        roomDatabase.setTransactionSuccessful()
                    } finally {
                        roomDatabase.endTransaction()
                    }
                }
            } else {
                val name = albumItem.name
                val time = System.currentTimeMillis()
                val newKey = SortKey(albumId, time, name)
                roomDatabase.assertNotSuspendingTransaction()
                // Same transaction pattern for the insert.
                roomDatabase.beginTransaction()
                try {
                    database.sortKeyInsertAdapter.insert(newKey)
                    roomDatabase.setTransactionSuccessful()
                } finally {
                    roomDatabase.endTransaction()
                }
            }
            ChangeNotifier.notifyChanged()
        }
    }

    /**
     * Moves items to the recycle state. The plain image and video rows are deleted from their
     * tables, their featured counterparts are kept but flagged recycled and not favorite, and the
     * plain items leave the sorted lists.
     */
    suspend fun markMediaTrashed(list: List<MediaItem>) {
        this.mutex.withLock {
            val arrayList = ArrayList<FeaturedImageItem>()
            val arrayList2 = ArrayList<ImageItem>()
            val arrayList3 = ArrayList<VideoItem>()
            val arrayList4 = ArrayList<FeaturedVideoItem>()
            val arrayList5 = ArrayList<MediaItem>()
            // A ConcurrentModificationException while walking the list ends the loop early, and
            // the batches collected up to then are still written below.
            try {
                for (mediaItem3 in list) {
                    // the plain item and its featured counterpart are both updated
                    val mediaItem: MediaItem?
                    val mediaItem2: MediaItem?
                    if (mediaItem3 is FeaturedImageItem) {
                        mediaItem = this.database.queryImage(mediaItem3.id)
                        mediaItem2 = mediaItem3
                    } else if (mediaItem3 is FeaturedVideoItem) {
                        mediaItem = this.database.queryVideo(mediaItem3.id)
                        mediaItem2 = mediaItem3
                    } else {
                        mediaItem = mediaItem3
                        mediaItem2 = if (mediaItem3 is ImageItem) {
                            this.database.queryFeaturedImage(mediaItem3.id)
                        } else if (mediaItem3 is VideoItem) {
                            this.database.queryFeaturedVideo(mediaItem3.id)
                        } else {
                            null
                        }
                    }

                    // A featured item whose plain row no longer exists contributes only its
                    // featured update.
                    if (mediaItem != null) {
                        if (mediaItem is ImageItem) {
                            arrayList2.add(mediaItem)
                        } else if (mediaItem is VideoItem) {
                            arrayList3.add(mediaItem)
                        }
                        arrayList5.add(mediaItem)
                    }
                    if (mediaItem2 != null) {
                        mediaItem2.recycled = true
                        mediaItem2.favorite = false
                        if (mediaItem2 is FeaturedImageItem) {
                            arrayList.add(mediaItem2)
                        } else if (mediaItem2 is FeaturedVideoItem) {
                            arrayList4.add(mediaItem2)
                        }
                    }
                }
            } catch (e: ConcurrentModificationException) {
                Log.e("ProcessTimer", "markMediaTrashed error: $e")
            }
            if (!arrayList2.isEmpty()) {
                this.database.deleteImages(arrayList2)
            }
            if (!arrayList3.isEmpty()) {
                this.database.deleteVideos(arrayList3)
            }
            if (!arrayList.isEmpty()) {
                this.database.updateFeaturedImages(arrayList)
            }
            if (!arrayList4.isEmpty()) {
                this.database.updateFeaturedVideos(arrayList4)
            }
            // Only the plain items are removed from the sorted lists; featured rows are not in
            // them.
            notifyItemsChanged(arrayList5)
        }
    }

    /**
     * Removes the items from the sorted lists in a launched job, and does nothing while a reload
     * runs.
     */
    fun notifyItemsChanged(arrayList: List<MediaItem>) {
        if (this.isUpdating) {
            return
        }
        this.scope.launch {
            removeFromSortedLists(arrayList)
        }
    }

    /**
     * Delegates to albumRecordStore with a mutable copy of the list and returns its result
     * unchanged.
     */
    suspend fun moveToAlbum(albumItem: AlbumItem, list: List<MediaItem>, scanProgressListener: ScanProgressListener?): Any {
        return this.mutex.withLock {
            this.albumRecordStore.z(list.toMutableList(), albumItem, scanProgressListener)
        }
    }

    /**
     * A null path becomes an empty string before delegation.
     */
    suspend fun moveToPath(str: String?, list: List<MediaItem>, scanProgressListener: ScanProgressListener?): Any {
        return this.mutex.withLock {
            this.albumRecordStore.B(list.toMutableList(), str.orEmpty(), scanProgressListener)
        }
    }

    /**
     * mediaStorage handles the items under the mutex, and its result is passed through.
     */
    suspend fun handleMedia(list: List<MediaItem>, scanProgressListener: ScanProgressListener?): Any {
        return this.mutex.withLock {
            this.mediaStorage.handleItems(list, scanProgressListener)
        }
    }

    /**
     * mediaProcessor.recycleItems returns the items it recycled, and those then leave the sorted
     * lists.
     */
    suspend fun removeItems(list: List<MediaItem>, scanProgressListener: ScanProgressListener?) {
        this.mutex.withLock {
            notifyItemsChanged(this.mediaProcessor.recycleItems(list, scanProgressListener))
        }
    }

    /**
     * Merges reload requests. The first call starts a loop on scope; calls arriving while it runs
     * only set isReloadQueued, and the loop then runs one more reload for all of them, so three
     * calls during one reload cause one further pass.
     */
    fun scheduleReload() {
        synchronized(this) {
        if (!this.isReloadPending) {
            this.isReloadPending = true
            this.scope.launch {
                // The exit check and the clearing of isReloadPending run in one synchronized
                // block, so a request cannot be lost between them. Either it sees pending false
                // and starts a new loop, or it sets queued and this loop continues.
                do {
                    // Cleared before reloading, so a request arriving during this reload sets it
                    // again and causes another pass.
                    isReloadQueued = false
                    reload()
                } while (synchronized(this@MediaRepository) { if (!isReloadQueued) isReloadPending = false; isReloadQueued })
            }
            return
        }
        this.isReloadQueued = true
        }
    }

    /**
     * Finds the position of the URI's item among all images and videos sorted by
     * DISPLAY_COMPARATOR, and returns it with that merged list; an absent item gives position 0.
     */
    suspend fun findItemPosition(uri: Uri?, str: String?): Pair<Int, List<MediaItem>> {
        var i = 0
        val mediaItem: MediaItem? = if (str == null) {
            queryMediaItem(uri)
        } else {
            // with a known mime type the media store is queried directly
            val mediaType = if (str.startsWith("image", true)) 1 else 2
            var item: MediaItem? = null
            // A mime type starting with "image", in any letter case, reads the image projection;
            // every other type reads the video projection. On this path the row is read but not
            // stored.
            if (mediaType != 1) {
                if (mediaType == 2) {
                    val cursor: Cursor? = if (SdkVersions.isAtLeastR()) {
                        this.contentResolver.query(uri!!, VideoItem.PROJECTION, "is_trashed=?", arrayOf("0"), null)
                    } else {
                        this.contentResolver.query(uri!!, VideoItem.PROJECTION, null, null, null)
                    }
                    if (cursor != null && cursor.moveToFirst()) {
                        item = VideoItem.createFromCursor(cursor, false)
                    }
                    cursor?.close()
                }
            } else {
                val cursor: Cursor? = if (SdkVersions.isAtLeastR()) {
                    this.contentResolver.query(uri!!, ImageItem.PROJECTION, "is_trashed=?", arrayOf("0"), null)
                } else {
                    this.contentResolver.query(uri!!, ImageItem.PROJECTION, null, null, null)
                }
                if (cursor != null && cursor.moveToFirst()) {
                    item = ImageItem.createFromCursor(cursor, false)
                }
                cursor?.close()
            }
            item
        }
        // The merged list is a new copy. It is re-sorted because each stored list follows
        // TIMELINE_COMPARATOR rather than DISPLAY_COMPARATOR.
        val arrayList = ArrayList<MediaItem>()
        arrayList.addAll(this.sortedImages)
        arrayList.addAll(this.sortedVideos)
        Collections.sort(arrayList, MediaItem.DISPLAY_COMPARATOR)
        val binarySearch = Collections.binarySearch(arrayList, mediaItem, MediaItem.DISPLAY_COMPARATOR)
        // A negative search result, which means the item was not found, leaves the position at 0.
        if (binarySearch >= 0) {
            i = binarySearch
        }
        return Pair(i, arrayList)
    }

    /**
     * Returns an empty list when the builder has no albums. Otherwise album ids 1 and 6 both give
     * all items, 2 gives the video list, and any other id is used as a bucket id.
     */
    suspend fun getAlbumItems(albumItem: AlbumItem): List<MediaItem> {
        val albumBuilder = createAlbumBuilder()
        if (albumBuilder.albumItems.size > 0) {
            val albumId = albumItem.id
            if (albumId == 1 || albumId == 6) {
                return albumBuilder.allItems
            } else if (albumId == 2) {
                return albumBuilder.videoItemList
            } else {
                return albumBuilder.getItemsByBucket(albumId, 1)
            }
        }
        return ArrayList()
    }

    suspend fun findPositionInList(uri: Uri?, str: String?): Pair<Int, List<MediaItem>> {
        val mediaItem = queryMediaItem(uri)
        val arrayList: ArrayList<MediaItem>
        // The folder name is lower-cased and its hashCode is used as the bucket id, so "Camera"
        // and "camera" give the same bucket.
        if (str != null) {
            val lowerCase = str.lowercase()
            arrayList = createAlbumBuilder().getItemsByBucket(lowerCase.hashCode(), 1)
        } else {
            // Without a folder name, the item is looked up among all images and videos in timeline
            // order.
            arrayList = ArrayList<MediaItem>()
            arrayList.addAll(this.sortedImages)
            arrayList.addAll(this.sortedVideos)
            Collections.sort(arrayList, MediaItem.TIMELINE_COMPARATOR)
        }
        val binarySearch = Collections.binarySearch(arrayList, mediaItem, MediaItem.TIMELINE_COMPARATOR)
        // A missing item yields position 0.
        val position = if (binarySearch < 0) 0 else binarySearch
        return Pair(position, arrayList)
    }

    /**
     * On Android R and above the builder runs without the mutex; below R it waits for the lock. A
     * sortHolder value that is not a SortSettings is passed as null.
     */
    suspend fun getAlbumItemAt(i: Int): Any {
        val albumBuilder = createAlbumBuilder()
        if (SdkVersions.isAtLeastR()) {
            return albumBuilder.buildAlbumsWithLimit(this.sortHolder.a as? SortSettings, i)
        }
        return this.mutex.withLock {
            albumBuilder.buildAlbumsWithLimit(this.sortHolder.a as? SortSettings, i)
        }
    }

    /**
     * restoreItems returns the restored items, which are then inserted into the sorted lists.
     */
    suspend fun recoverItems(list: List<MediaItem>, scanProgressListener: ScanProgressListener?) {
        this.mutex.withLock {
            notifyItemsAdded(this.mediaProcessor.restoreItems(list, scanProgressListener))
        }
    }

    /**
     * One job removes before it inserts, so an item present in both lists ends at its new place
     * rather than twice.
     */
    fun swapItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        if (this.isUpdating) {
            return
        }
        this.scope.launch {
            removeFromSortedLists(removeItems)
            addToSortedLists(addItems)
        }
    }

    /** Puts the changed items' new state into the sorted lists. */
    fun notifyMediaChanged(mediaItems: List<MediaItem>) {
        // A copy is passed, so later changes to the caller's list do not reach the launched job.
        notifyItemsUpdated(ArrayList(mediaItems))
    }

    /** Adds the items that replaced moved ones to the sorted lists. */
    fun launchMediaUpdate(mediaItems: List<MediaItem>) {
        notifyItemsAdded(mediaItems)
    }

    /** True while no images or videos are loaded. */
    fun isEmpty(): Boolean = sortedImages.isEmpty() && sortedVideos.isEmpty()

    /** Indexes the media store again and reloads the lists (see reload). */
    fun rescan() {
        // Uses scheduleReload's merging, so repeated calls while a reload runs cause a single
        // extra pass.
        scheduleReload()
    }

    /** Moves the items into a new album folder named [albumName]. */
    suspend fun updateAlbumMedia(albumName: String, mediaItems: List<MediaItem>, listener: ScanProgressListener?): Any =
        moveToPath(albumName, mediaItems, listener)

    /** Writes the items' fields back to the tables. */
    suspend fun updateMediaItems(mediaItems: List<MediaItem>, listener: ScanProgressListener?): Any =
        handleMedia(mediaItems, listener)

    /** Images and videos of [mediaType] (2 images, 4 videos, else both), newest first. */
    fun queryMediaByType(mediaType: Int): ArrayList<MediaItem> {
        val result = ArrayList<MediaItem>()
        // Type 4 leaves out images and type 2 leaves out videos; any other value, 0 for example,
        // returns both.
        if (mediaType != 4) result.addAll(sortedImages)
        if (mediaType != 2) result.addAll(sortedVideos)
        // Each stored list is sorted on its own, so the combined result is sorted again.
        Collections.sort(result, MediaItem.TIMELINE_COMPARATOR)
        return result
    }

    /** Media of [mediaType] in the folder [albumPath]. */
    fun queryAlbumMedia(albumPath: String, mediaType: Int, fileSourceType: Int): ArrayList<MediaItem> {
        val result = ArrayList<MediaItem>()
        for (item in queryMediaByType(mediaType)) {
            // Items without a path are skipped. The rest match only when their parent directory
            // equals albumPath exactly, so /x/DCIM/Camera/a.jpg matches /x/DCIM/Camera but not
            // /x/DCIM.
            val path = item.path ?: continue
            if (java.io.File(path).parent == albumPath) result.add(item)
        }
        return result
    }

    /**
     * Folder albums sorted by [sortOption]; [mediaType] 2 keeps albums with images, 4 albums with
     * videos; [albumMode] 1 keeps the pinned albums only.
     */
    fun getAlbums(albumMode: Int, mediaType: Int, sortOption: option.SortOption?): List<AlbumItem> {
        val builder = createAlbumBuilder()
        // The album list is copied before sorting, so the builder's own order stays untouched.
        val albums = ArrayList(builder.albumItems)
        builder.applySortOption(albums, sortOption)
        // A missing image or video count counts as 0, so such an album drops out under type 2 or
        // 4.
        return albums.filter {
            (albumMode != 1 || it.isTop) && when (mediaType) {
                2 -> (it.imageCount?.get() ?: 0) > 0
                4 -> (it.videoCount?.get() ?: 0) > 0
                else -> true
            }
        }
    }

    companion object {
        /**
         * Volatile, so a thread that sees a non-null instance also sees a fully built repository.
         */
        @Volatile
        private var instance: MediaRepository? = null

        /** The one repository of the app, over the gallery database. */
        @JvmStatic
        fun getInstance(context: Context): MediaRepository {
            // The fast path reads without locking; the second check inside the lock stops two
            // threads from each building an instance.
            instance?.let { return it }
            synchronized(MediaRepository::class.java) {
                instance?.let { return it }
                // Uses the application context, so the instance keeps no activity alive.
                val app = context.applicationContext
                val resolver = app.contentResolver
                return MediaRepository(app, resolver, MediaDatabase.getInstance(app).mediaDao(), MediaStoreQuery(resolver))
                    .also { instance = it }
            }
        }
    }
}
