package com.fenvaro.photos.gallery.data.bean

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import gallery.GalleryItem
import java.io.File
import java.util.Calendar

/**
 * One image or video row of the media store, as kept in the gallery's own tables (ImageItem,
 * VideoItem and their Featured copies). Field names follow the table columns.
 */
abstract class MediaItem : GalleryItem, Parcelable {
    @JvmField var id: Int = 0
    @JvmField var title: String? = null
    @JvmField var displayName: String? = null
    @JvmField var mimeType: String? = null
    @JvmField var width: Int = 0
    @JvmField var height: Int = 0
    @JvmField var size: Long = 0
    @JvmField var path: String? = null
    @JvmField var bucketId: Int = 0
    @JvmField var bucketDisplayName: String? = null
    @JvmField var latitude: Double = 0.0
    @JvmField var longitude: Double = 0.0
    @JvmField var favorite: Boolean = false
    @JvmField var isPrivate: Boolean = false
    @JvmField var privatePath: String? = null
    @JvmField var recycled: Boolean = false
    @JvmField var recycledDate: Long = 0
    @JvmField var recycleBinPath: String? = null
    @JvmField var address: String? = null
    @JvmField var admin: String? = null
    @JvmField var locality: String? = null
    @JvmField var thoroughfare: String? = null
    @JvmField var countryName: String? = null
    @JvmField var clickTimes: Int = 0
    @JvmField var label: String? = null
    @JvmField var dateTaken: Long = 0
    @JvmField var dateAdded: Long = 0
    @JvmField var dateModified: Long = 0
    @JvmField var mediaYear: String? = null
    @JvmField var mediaMonth: String? = null
    @JvmField var mediaDay: String? = null
    @JvmField var mediaTimelineMonth: String? = null

    // Detail texts filled on demand by the detail loader; not stored.
    @JvmField var timeDetail: String? = null
    @JvmField var locationDetail: String? = null
    @JvmField var addressDetail: String? = null
    @JvmField var sizeDetail: String? = null

    constructor()

    constructor(id: Int) {
        this.id = id
    }

    constructor(other: MediaItem) {
        copyFrom(other)
    }

    protected constructor(parcel: Parcel) {
        id = parcel.readInt()
        title = parcel.readString()
        displayName = parcel.readString()
        mimeType = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        size = parcel.readLong()
        path = parcel.readString()
        bucketId = parcel.readInt()
        bucketDisplayName = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        favorite = parcel.readInt() != 0
        isPrivate = parcel.readInt() != 0
        privatePath = parcel.readString()
        recycled = parcel.readInt() != 0
        recycledDate = parcel.readLong()
        recycleBinPath = parcel.readString()
        address = parcel.readString()
        admin = parcel.readString()
        locality = parcel.readString()
        thoroughfare = parcel.readString()
        countryName = parcel.readString()
        clickTimes = parcel.readInt()
        label = parcel.readString()
        dateTaken = parcel.readLong()
        dateAdded = parcel.readLong()
        dateModified = parcel.readLong()
        mediaYear = parcel.readString()
        mediaMonth = parcel.readString()
        mediaDay = parcel.readString()
        mediaTimelineMonth = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(displayName)
        dest.writeString(mimeType)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(size)
        dest.writeString(path)
        dest.writeInt(bucketId)
        dest.writeString(bucketDisplayName)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeInt(if (favorite) 1 else 0)
        dest.writeInt(if (isPrivate) 1 else 0)
        dest.writeString(privatePath)
        dest.writeInt(if (recycled) 1 else 0)
        dest.writeLong(recycledDate)
        dest.writeString(recycleBinPath)
        dest.writeString(address)
        dest.writeString(admin)
        dest.writeString(locality)
        dest.writeString(thoroughfare)
        dest.writeString(countryName)
        dest.writeInt(clickTimes)
        dest.writeString(label)
        dest.writeLong(dateTaken)
        dest.writeLong(dateAdded)
        dest.writeLong(dateModified)
        dest.writeString(mediaYear)
        dest.writeString(mediaMonth)
        dest.writeString(mediaDay)
        dest.writeString(mediaTimelineMonth)
    }

    override fun describeContents(): Int = 0

    fun copyFrom(other: MediaItem) {
        id = other.id
        title = other.title
        displayName = other.displayName
        mimeType = other.mimeType
        width = other.width
        height = other.height
        size = other.size
        path = other.path
        bucketId = other.bucketId
        bucketDisplayName = other.bucketDisplayName
        latitude = other.latitude
        longitude = other.longitude
        favorite = other.favorite
        isPrivate = other.isPrivate
        privatePath = other.privatePath
        recycled = other.recycled
        recycledDate = other.recycledDate
        recycleBinPath = other.recycleBinPath
        address = other.address
        admin = other.admin
        locality = other.locality
        thoroughfare = other.thoroughfare
        countryName = other.countryName
        clickTimes = other.clickTimes
        label = other.label
        dateTaken = other.dateTaken
        dateAdded = other.dateAdded
        dateModified = other.dateModified
        mediaYear = other.mediaYear
        mediaMonth = other.mediaMonth
        mediaDay = other.mediaDay
        mediaTimelineMonth = other.mediaTimelineMonth
    }

    var isFavorite: Boolean
        get() = favorite
        set(value) {
            favorite = value
        }

    var isRecycled: Boolean
        get() = recycled
        set(value) {
            recycled = value
        }

    var bucketName: String?
        get() = bucketDisplayName
        set(value) {
            bucketDisplayName = value
        }

    override val time: Long
        get() = dateTaken

    /** When the item was marked favorite or moved to the private folder (not stored). */
    @JvmField var favoriteTime: Long = 0
    @JvmField var privateTime: Long = 0

    /** The item's label. */
    var tags: String?
        get() = label
        set(value) {
            label = value
        }

    val timestamp: Long
        get() = dateTaken

    val mime: String?
        get() = mimeType

    val uri: Uri
        get() = getUri(null)

    val recyclePath: String?
        get() = recycleBinPath

    /** "latitude,longitude" when the item has a position, else null. */
    val location: String?
        get() = if (latitude != 0.0 || longitude != 0.0) "$latitude,$longitude" else null

    val addressLine: String?
        get() = address

    val city: String?
        get() = locality

    val province: String?
        get() = admin

    val country: String?
        get() = countryName

    /** Timeline order: negative when this item comes first (it is newer). */
    fun compareWith(other: MediaItem): Int = TIMELINE_COMPARATOR.compare(this, other)

    /** Name of the album (folder) the item is in. */
    var albumName: String?
        get() = bucketDisplayName
        set(value) {
            bucketDisplayName = value
        }

    /** Whether the item is marked (kept in the favorite column). */
    var selected: Boolean
        get() = favorite
        set(value) {
            favorite = value
        }

    /** The file name of the item. */
    val fileName: String?
        get() = displayName ?: path?.let { File(it).name }

    val mMimeType: String?
        get() = mimeType

    /** The name the item is shown under. */
    val mediaDisplayName: String?
        get() = displayName

    /** A copy of this item of the same class. */
    abstract fun copy(): MediaItem

    /** The media store collection the item is inserted into. */
    fun contentUri(): Uri = collectionUri

    /** The media store uri of this item, or null while it has no id. */
    fun itemUri(): Uri? = if (id > 0) ContentUris.withAppendedId(collectionUri, id.toLong()) else null

    /** Removes the item's media store row. */
    fun delete(resolver: android.content.ContentResolver): Int = itemUri()?.let { resolver.delete(it, null, null) } ?: 0

    /** The media store columns of this item. */
    open fun toContentValues(): android.content.ContentValues {
        val values = android.content.ContentValues()
        values.put(MediaStore.MediaColumns._ID, id)
        values.put(MediaStore.MediaColumns.TITLE, title)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        values.put(MediaStore.MediaColumns.WIDTH, width)
        values.put(MediaStore.MediaColumns.HEIGHT, height)
        values.put(MediaStore.MediaColumns.SIZE, size)
        values.put(MediaStore.MediaColumns.DATA, path)
        values.put(MediaStore.MediaColumns.BUCKET_ID, bucketId)
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucketDisplayName)
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken)
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded / 1000L)
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModified / 1000L)
        return values
    }

    /** Key of the day this item is grouped under. */
    val groupKey: String?
        get() = mediaDay

    val fileSize: Long
        get() = size

    /** Stable id of the row in adapters. */
    val mediaId: Long
        get() = id.toLong()

    /** The media store collection this item belongs to. */
    abstract val collectionUri: Uri

    /** The media store uri of this item. */
    fun getContentUri(context: Context?): Uri = ContentUris.withAppendedId(collectionUri, id.toLong())

    /** The uri to open the item with: its file while it is private or recycled, else its media store uri. */
    fun getUri(context: Context?): Uri {
        val file = if (isPrivate) privatePath else if (recycled) recycleBinPath else null
        return if (file != null) Uri.fromFile(File(file)) else getContentUri(context)
    }

    /** The model Glide loads for a thumbnail. */
    fun loadSource(): Any = getUri(null)

    fun getThumbnailModel(): Any = loadSource()

    /** Glide signature of the thumbnail: changes when the file does. */
    fun getThumbnailKey(): com.bumptech.glide.load.Key = com.bumptech.glide.signature.ObjectKey("$path:$dateModified:$size")

    /** Fills mediaYear, mediaMonth, mediaDay and mediaTimelineMonth from dateTaken. */
    fun fillDateFields() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateTaken
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        mediaYear = year.toString()
        mediaMonth = "$year-$month"
        mediaDay = "$year-$month-$day"
        mediaTimelineMonth = "$year-$month"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        return id == (other as MediaItem).id
    }

    override fun hashCode(): Int = javaClass.hashCode() * 31 + id

    companion object {
        /** Newest first by date taken, then by id, as the tables are queried. */
        @JvmField
        val TIMELINE_COMPARATOR: Comparator<MediaItem> = Comparator { a, b ->
            val byDate = b.dateTaken.compareTo(a.dateTaken)
            if (byDate != 0) byDate else b.id.compareTo(a.id)
        }

        /** Newest first by date modified, then by date taken and id. */
        @JvmField
        val DEFAULT_COMPARATOR: Comparator<MediaItem> = Comparator { a, b ->
            val byModified = b.dateModified.compareTo(a.dateModified)
            if (byModified != 0) byModified else TIMELINE_COMPARATOR.compare(a, b)
        }

        /** By display name, then by the timeline order. */
        @JvmField
        val DISPLAY_COMPARATOR: Comparator<MediaItem> = Comparator { a, b ->
            val byName = (a.displayName ?: "").compareTo(b.displayName ?: "")
            if (byName != 0) byName else TIMELINE_COMPARATOR.compare(a, b)
        }

        @JvmField
        val COMPARATOR: Comparator<MediaItem> = TIMELINE_COMPARATOR

        /** Reads the columns every media store projection below shares. */
        @JvmStatic
        fun readCommon(item: MediaItem, cursor: android.database.Cursor) {
            fun idx(name: String) = cursor.getColumnIndex(name)
            fun str(name: String): String? = idx(name).let { if (it < 0 || cursor.isNull(it)) null else cursor.getString(it) }
            fun int(name: String): Int = idx(name).let { if (it < 0) 0 else cursor.getInt(it) }
            fun long(name: String): Long = idx(name).let { if (it < 0) 0L else cursor.getLong(it) }
            item.title = str(MediaStore.MediaColumns.TITLE)
            item.displayName = str(MediaStore.MediaColumns.DISPLAY_NAME)
            item.mimeType = str(MediaStore.MediaColumns.MIME_TYPE)
            item.width = int(MediaStore.MediaColumns.WIDTH)
            item.height = int(MediaStore.MediaColumns.HEIGHT)
            item.size = long(MediaStore.MediaColumns.SIZE)
            item.path = str(MediaStore.MediaColumns.DATA)
            item.bucketId = int(MediaStore.MediaColumns.BUCKET_ID)
            item.bucketDisplayName = str(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            item.dateAdded = long(MediaStore.MediaColumns.DATE_ADDED) * 1000L
            item.dateModified = long(MediaStore.MediaColumns.DATE_MODIFIED) * 1000L
            val taken = long(MediaStore.MediaColumns.DATE_TAKEN)
            item.dateTaken = if (taken > 0) taken else if (item.dateModified > 0) item.dateModified else item.dateAdded
            item.fillDateFields()
        }
    }
}
