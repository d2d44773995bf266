package com.fenvaro.photos.gallery.data.bean

import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

/** A video row (table VideoItem). */
open class VideoItem : MediaItem {
    @JvmField var duration: Long = 0
    @JvmField var resolution: String? = null

    val mDuration: Long
        get() = duration

    constructor() : super()

    constructor(id: Int) : super(id)

    constructor(other: VideoItem) : super(other) {
        duration = other.duration
        resolution = other.resolution
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        duration = parcel.readLong()
        resolution = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(duration)
        dest.writeString(resolution)
    }

    override fun copy(): VideoItem = VideoItem(this)

    override val collectionUri: Uri
        get() = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    companion object {
        @JvmField
        val PROJECTION: Array<String> = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.RESOLUTION,
        )

        /** Reads the current row of a media store cursor queried with PROJECTION; null if it has no id. */
        @JvmStatic
        fun createFromCursor(cursor: Cursor, isPrivate: Boolean): VideoItem? {
            val idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
            if (idIndex < 0 || cursor.isNull(idIndex)) return null
            val item = VideoItem(cursor.getInt(idIndex))
            readCommon(item, cursor)
            val durationIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
            if (durationIndex >= 0) item.duration = cursor.getLong(durationIndex)
            val resolutionIndex = cursor.getColumnIndex(MediaStore.MediaColumns.RESOLUTION)
            if (resolutionIndex >= 0 && !cursor.isNull(resolutionIndex)) item.resolution = cursor.getString(resolutionIndex)
            item.isPrivate = isPrivate
            return item
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VideoItem> = object : Parcelable.Creator<VideoItem> {
            override fun createFromParcel(source: Parcel): VideoItem = VideoItem(source)
            override fun newArray(size: Int): Array<VideoItem?> = arrayOfNulls(size)
        }
    }
}
