package crop

import com.fenvaro.lib.photos.editor.R

/**
 * Crop aspect ratios as the crop panel shows them: icon, selected icon and the width and height
 * parts of the ratio (0 for Free and Origin, which have no fixed ratio).
 */
enum class AspectRatio(
    @JvmField val resIconId: Int,
    @JvmField val resSelectIconId: Int,
    @JvmField val width: Int,
    @JvmField val height: Int
) {
    Free(R.drawable.editor_ratio_free, R.drawable.editor_ratio_free_selected, 0, 0),
    Origin(R.drawable.editor_ratio_origin, R.drawable.editor_ratio_origin_selected, 0, 0),
    Ratio11(R.drawable.editor_ratio_1_1, R.drawable.editor_ratio_1_1_selected, 1, 1),
    Ratio12(R.drawable.editor_ratio_1_2, R.drawable.editor_ratio_1_2_selected, 1, 2),
    Ratio21(R.drawable.editor_ratio_2_1, R.drawable.editor_ratio_2_1_selected, 2, 1),
    Ratio23(R.drawable.editor_ratio_2_3, R.drawable.editor_ratio_2_3_selected, 2, 3),
    Ratio32(R.drawable.editor_ratio_3_2, R.drawable.editor_ratio_3_2_selected, 3, 2),
    Ratio34(R.drawable.editor_ratio_3_4, R.drawable.editor_ratio_3_4_selected, 3, 4),
    Ratio43(R.drawable.editor_ratio_4_3, R.drawable.editor_ratio_4_3_selected, 4, 3),
    Ratio916(R.drawable.editor_ratio_9_16, R.drawable.editor_ratio_9_16_selected, 9, 16),
    Ratio169(R.drawable.editor_ratio_16_9, R.drawable.editor_ratio_16_9_selected, 16, 9);

    /** Width divided by height, or 0 when the ratio is not fixed. */
    val ratio: Float
        get() = if (width == 0 || height == 0) 0f else width.toFloat() / height
}
