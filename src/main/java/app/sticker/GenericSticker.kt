/*
 * An immutable sticker from a bundle, holding its paths, display text, pro flag, ordering, usage
 * count and download state.
 */
package app.sticker

data class GenericSticker(
    val stickerId: Int,
    val categoryName: String,
    val bundleType: String,
    val bundleName: String,
    val localPath: String?,
    val iconFileName: String,
    val iconPath: String,
    val description: String,
    val isPro: Boolean,
    val innerOrder: Int,
    val userCount: Int,
    val downloadState: Int,
    val isNewOrUpdate: Boolean,
) : SelectedSticker
