package app.editor.filter

import app.filter.FilterType
import com.fenvaro.lib.photos.editor.R

/**
 * Titles of the twelve filter categories (parallel to [data.FilterResources]; the art category is
 * last) and the tools of the adjustment panel: their filter types with each slider's range in
 * hundredths ([minValues]..[maxValues], parallel to [filterList]).
 */
object ThemeResources {
    @JvmField
    val names: IntArray = intArrayOf(
        R.string.panels2_filter_category_portrait, R.string.panels2_filter_category_food,
        R.string.panels2_filter_category_scenery, R.string.panels2_filter_category_film,
        R.string.panels2_filter_category_vintage, R.string.panels2_filter_category_fresh,
        R.string.panels2_filter_category_warm, R.string.panels2_filter_category_cool,
        R.string.editor_filter_category_black, R.string.panels2_filter_category_cinema,
        R.string.panels2_filter_category_mood, R.string.editor_filter_art
    )

    @JvmField
    val filterList: Array<FilterType> = arrayOf(
        FilterType.BRIGHTNESS, FilterType.CONTRAST, FilterType.SATURATION, FilterType.VIVIDNESS,
        FilterType.EXPOSURE, FilterType.SHADOWS, FilterType.HIGH_LIGHT_AND_SHADOW,
        FilterType.TEMPERATURE, FilterType.HUE, FilterType.SHARPEN, FilterType.BLUR, FilterType.GRAIN
    )

    /** Title (a string resource) of each adjustment tool, parallel to [filterList]. */
    @JvmField
    val titles: IntArray = intArrayOf(
        R.string.panels2_adjust_brightness, R.string.panels2_adjust_contrast,
        R.string.panels2_adjust_saturation, R.string.panels2_adjust_vibrance,
        R.string.panels2_adjust_exposure, R.string.panels2_adjust_shadows,
        R.string.panels2_adjust_highlights, R.string.panels2_adjust_temperature,
        R.string.panels2_adjust_hue, R.string.panels2_adjust_sharpen, R.string.panels2_adjust_blur,
        R.string.panels2_adjust_grain
    )

    /** The title of an adjustment tool's [type], or 0 for a type that is no tool. */
    @JvmStatic
    fun titleOf(type: FilterType): Int {
        val index = filterList.indexOf(type)
        return if (index >= 0) titles[index] else 0
    }

    @JvmField
    val minValues: IntArray = intArrayOf(-100, -100, -100, -100, -100, -100, -100, -100, -100, 0, 0, 0)

    @JvmField
    val maxValues: IntArray = intArrayOf(100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100)
}
