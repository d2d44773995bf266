package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable

/**
 * What the user asked for when opening the camera or the editor ("camera_intent" argument): a
 * look, a sticker bundle, a filter, a skin or shape panel, or the makeup panel.
 */
sealed class UserIntent : Parcelable {
    override fun describeContents(): Int = 0
}

/** A look by its category key and item key; a null item key opens the look tab. */
class LookIntent(
    val lookCategoryKey: String? = null,
    val lookItemKey: String? = null
) : UserIntent() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(lookCategoryKey)
        dest.writeString(lookItemKey)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LookIntent> {
            override fun createFromParcel(source: Parcel) = LookIntent(source.readString(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<LookIntent>(size)
        }
    }
}

/** A sticker bundle by name. */
class StickerIntent(val bundleName: String? = null) : UserIntent() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bundleName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StickerIntent> {
            override fun createFromParcel(source: Parcel) = StickerIntent(source.readString())
            override fun newArray(size: Int) = arrayOfNulls<StickerIntent>(size)
        }
    }
}

/** A filter by its position in the filter list. */
class FilterIntent(val filterPosition: Int = -1) : UserIntent() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(filterPosition)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterIntent> {
            override fun createFromParcel(source: Parcel) = FilterIntent(source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<FilterIntent>(size)
        }
    }
}

/** The skin panel, with a skin position (-1 for none). */
class SkinIntent(val position: Int = -1) : UserIntent() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SkinIntent> {
            override fun createFromParcel(source: Parcel) = SkinIntent(source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<SkinIntent>(size)
        }
    }
}

/** The face-shape panel. */
class ShapeIntent : UserIntent() {
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShapeIntent> {
            override fun createFromParcel(source: Parcel) = ShapeIntent()
            override fun newArray(size: Int) = arrayOfNulls<ShapeIntent>(size)
        }
    }
}

/** The makeup panel. */
class MakeupIntent : UserIntent() {
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MakeupIntent> {
            override fun createFromParcel(source: Parcel) = MakeupIntent()
            override fun newArray(size: Int) = arrayOfNulls<MakeupIntent>(size)
        }
    }
}
