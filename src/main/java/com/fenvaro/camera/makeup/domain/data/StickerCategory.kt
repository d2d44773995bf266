/*
 * Holds a sticker category and makes it Parcelable, so it can be written to a Parcel and rebuilt
 * from one.
 */
package com.fenvaro.camera.makeup.domain.data

import android.os.Parcel
import android.os.Parcelable

data class StickerCategory(
    val name: String,
    val title: String,
    val order: Int,
    val stickerCount: Int,
    var isNewOrUpdate: Boolean
): Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. The boolean travels as 1 or 0, and
     * a null string makes !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeInt(order)
        dest.writeInt(stickerCount)
        dest.writeInt(if (isNewOrUpdate) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerCategory> = object : Parcelable.Creator<StickerCategory> {
            override fun createFromParcel(parcel: Parcel): StickerCategory = StickerCategory(parcel)

            override fun newArray(size: Int): Array<StickerCategory?> = arrayOfNulls(size)
        }
    }
}
