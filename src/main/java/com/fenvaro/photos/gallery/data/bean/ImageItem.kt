/*
 * Models an image row: the common media fields plus its orientation. It can be built from another
 * image, from a parcel, or from a media store cursor. Cursor reading fills the shared columns
 * through MediaItem.readCommon and then takes ORIENTATION. Parceling writes the parent fields
 * first and orientation last, and the parcel constructor reads them back in that same order.
 */
package com.fenvaro.photos.gallery.data.bean

import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

/** An image row (table ImageItem). */
open class ImageItem : MediaItem {
    /**
     * Rotation in degrees as the media store reports it. It stays 0 when the cursor has no such
     * column.
     */
    @JvmField var orientation: Int = 0

    constructor() : super()

    constructor(id: Int) : super(id)

    /**
     * Copies every common field through MediaItem's copy constructor, then the orientation.
     */
    constructor(other: ImageItem) : super(other) {
        orientation = other.orientation
    }

    /**
     * Must read in exactly the order writeToParcel writes: the parent fields, then orientation. A
     * new field has to be added at the same place in both.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        orientation = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(orientation)
    }

    /**
     * Subclasses that add fields override this, as FeaturedImageItem does, or their copies lose
     * those fields.
     */
    override fun copy(): ImageItem = ImageItem(this)

    /**
     * itemUri and getContentUri append the id to this collection.
     */
    override val collectionUri: Uri
        get() = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    companion object {
        /**
         * The columns createFromCursor reads. A query built with fewer columns leaves the missing
         * fields null or 0.
         */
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
            MediaStore.MediaColumns.ORIENTATION,
        )

        /** Reads the current row of a media store cursor queried with PROJECTION; null if it has no id. */
        @JvmStatic
        fun createFromCursor(cursor: Cursor, isPrivate: Boolean): ImageItem? {
            val idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
            // A row with no id column, or with a null id, cannot be addressed, so it is dropped.
            if (idIndex < 0 || cursor.isNull(idIndex)) return null
            val item = ImageItem(cursor.getInt(idIndex))
            readCommon(item, cursor)
            val orientationIndex = cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION)
            if (orientationIndex >= 0) item.orientation = cursor.getInt(orientationIndex)
            // The caller decides privacy: the trash query passes false.
            item.isPrivate = isPrivate
            return item
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = object : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(source: Parcel): ImageItem = ImageItem(source)
            override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
        }
    }
}
