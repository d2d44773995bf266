package com.fenvaro.photos.gallery.data.bean

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * An album row. type 0 is a folder album; the header albums use 1 all media, 2 videos,
 * 3 favorites, 4 and up the other built-in lists, 7 the separator between headers and folders.
 */
open class AlbumItem(
    @JvmField var type: Int,
    @JvmField var albumPath: String?,
    @JvmField var folderName: String?,
    @JvmField var imageCount: AtomicInteger?,
    @JvmField var videoCount: AtomicInteger?,
) : GroupItem(), Parcelable {
    @JvmField var id: Int = type
    @JvmField var coverItem: MediaItem? = null
    @JvmField var dateAdded: Long = 0
    @JvmField var dateTaken: Long = 0
    @JvmField var dateModified: Long = 0
    @JvmField var isTop: Boolean = false
    @JvmField var topOrder: Long = 0
    @JvmField var isNormalAlbum: Boolean = false
    @JvmField var locked: Boolean = false
    @JvmField var selectable: Boolean = true
    @JvmField var label: String? = null
    @JvmField var countText: String? = null

    /** A folder album for the bucket of [item], with [item] as its cover. */
    constructor(item: MediaItem) : this(
        0,
        item.path?.let { File(it).parent },
        item.bucketDisplayName,
        AtomicInteger(0),
        AtomicInteger(0),
    ) {
        id = item.bucketId
        coverItem = item
    }

    /** Reads an album written by [writeToParcel]. */
    protected constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        AtomicInteger(parcel.readInt()),
        AtomicInteger(parcel.readInt()),
    ) {
        id = parcel.readInt()
        coverItem = parcel.readParcelable(MediaItem::class.java.classLoader)
        dateAdded = parcel.readLong()
        dateTaken = parcel.readLong()
        dateModified = parcel.readLong()
        isTop = parcel.readInt() != 0
        topOrder = parcel.readLong()
        isNormalAlbum = parcel.readInt() != 0
        locked = parcel.readInt() != 0
        selectable = parcel.readInt() != 0
        label = parcel.readString()
        countText = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(albumPath)
        dest.writeString(folderName)
        dest.writeInt(imageCount?.get() ?: 0)
        dest.writeInt(videoCount?.get() ?: 0)
        dest.writeInt(id)
        dest.writeParcelable(coverItem, flags)
        dest.writeLong(dateAdded)
        dest.writeLong(dateTaken)
        dest.writeLong(dateModified)
        dest.writeInt(if (isTop) 1 else 0)
        dest.writeLong(topOrder)
        dest.writeInt(if (isNormalAlbum) 1 else 0)
        dest.writeInt(if (locked) 1 else 0)
        dest.writeInt(if (selectable) 1 else 0)
        dest.writeString(label)
        dest.writeString(countText)
    }

    override fun describeContents(): Int = 0

    override val groupId: Long
        get() = (type.toLong() shl 32) or (id.toLong() and 0xffffffffL)

    var albumType: Int
        get() = type
        set(value) {
            type = value
        }

    var cover: MediaItem?
        get() = coverItem
        set(value) {
            coverItem = value
        }

    var path: String?
        get() = albumPath
        set(value) {
            albumPath = value
        }

    var name: String?
        get() = folderName
        set(value) {
            folderName = value
        }

    val isSelectable: Boolean
        get() = selectable

    /** Bucket id of a folder album ([id]). */
    var bucketId: Int
        get() = id
        set(value) {
            id = value
        }

    /** Key the top-album table stores for this album: its bucket id. */
    val albumKey: Int
        get() = id

    /** Whether the album is pinned to the top. */
    var isPinned: Boolean
        get() = isTop
        set(value) {
            isTop = value
        }

    /** The date the album lists sort by: the pin time of a top album, else the cover's date taken. */
    val date: Long
        get() = if (isTop) topOrder else dateTaken

    fun getMediaCount(): Int = (imageCount?.get() ?: 0) + (videoCount?.get() ?: 0)

    open fun getDisplayName(context: Context?): String = folderName ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumItem || other.javaClass != javaClass) return false
        return type == other.type && id == other.id && albumPath == other.albumPath
    }

    override fun hashCode(): Int = (type * 31 + id) * 31 + (albumPath?.hashCode() ?: 0)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumItem> = object : Parcelable.Creator<AlbumItem> {
            override fun createFromParcel(parcel: Parcel): AlbumItem = AlbumItem(parcel)

            override fun newArray(size: Int): Array<AlbumItem?> = arrayOfNulls(size)
        }
    }
}
