package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

/** A copy of a video in the featured table (FeaturedVideoItem), with the year it is featured under. */
class FeaturedVideoItem : VideoItem {
    @JvmField var featuredYear: String? = null

    /** The featured group key (the year the item is featured under). */
    var featuredKey: String?
        get() = featuredYear
        set(value) {
            featuredYear = value
        }

    constructor() : super()

    constructor(id: Int) : super(id)

    constructor(other: VideoItem) : super(other) {
        featuredYear = other.mediaYear
    }

    private constructor(parcel: Parcel) : super(parcel) {
        featuredYear = parcel.readString()
    }

    override fun copy(): FeaturedVideoItem = FeaturedVideoItem(this).also { it.featuredYear = featuredYear }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(featuredYear)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeaturedVideoItem> = object : Parcelable.Creator<FeaturedVideoItem> {
            override fun createFromParcel(source: Parcel): FeaturedVideoItem = FeaturedVideoItem(source)
            override fun newArray(size: Int): Array<FeaturedVideoItem?> = arrayOfNulls(size)
        }
    }
}
