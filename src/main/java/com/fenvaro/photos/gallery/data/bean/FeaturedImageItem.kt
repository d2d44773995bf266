package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

/** A copy of an image in the featured table (FeaturedImageItem), with the year it is featured under. */
class FeaturedImageItem : ImageItem {
    @JvmField var featuredYear: String? = null

    /** The featured group key (the year the item is featured under). */
    var featuredKey: String?
        get() = featuredYear
        set(value) {
            featuredYear = value
        }

    constructor() : super()

    constructor(id: Int) : super(id)

    constructor(other: ImageItem) : super(other) {
        featuredYear = other.mediaYear
    }

    private constructor(parcel: Parcel) : super(parcel) {
        featuredYear = parcel.readString()
    }

    override fun copy(): FeaturedImageItem = FeaturedImageItem(this).also { it.featuredYear = featuredYear }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(featuredYear)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeaturedImageItem> = object : Parcelable.Creator<FeaturedImageItem> {
            override fun createFromParcel(source: Parcel): FeaturedImageItem = FeaturedImageItem(source)
            override fun newArray(size: Int): Array<FeaturedImageItem?> = arrayOfNulls(size)
        }
    }
}
