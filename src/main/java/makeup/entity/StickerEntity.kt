/*
 * Models a sticker whose SerializedName tags map snake_case JSON keys to properties for Gson.
 * userCount, downloadState and isNewOrUpdate have no tag, so Gson uses their own names for them.
 * The description sits in a private field behind a non-null getter and a setter.
 */
package makeup.entity

import com.google.gson.annotations.SerializedName

data class StickerEntity @JvmOverloads constructor(@SerializedName("sticker_id") val stickerId: Int,
                                                   @SerializedName("category_name") var categoryName: String,
                                                   @SerializedName("bundle_type") var bundleType: String,
                                                   @SerializedName("bundle_name") var bundleName: String,
                                                   @SerializedName("icon_path") var iconPath: String,
                                                   @SerializedName("is_pro") var isPro: Boolean,
                                                   @SerializedName("inner_order") var innerOrder: Int,
                                                   @JvmField var userCount: Int, @JvmField var downloadState: Int,
                                                   @JvmField var isNewOrUpdate: Boolean)  {

    /**
     * Gson fills this private nullable field from the "description" key, and it stays null when
     * the key is absent.
     */
    @SerializedName("description")
    private var description: String? = null

    // Description, or an empty string when none was set
    val description1: String
        /**
         * Java callers see this as getDescription(), which pairs with setDescription below.
         */
        @JvmName("getDescription") get() = if (description == null) "" else description!!

    /**
     * Null is accepted here.
     */
    fun setDescription(description: String?) {
        this.description = description
    }


}
