package tune

import app.filter.FilterType

/**
 * One tool of the adjustment panel: its filter [type], title, the slider range ([min] to [max],
 * fractions; [minValue] and [maxValue] are the same range in hundredths), the current [value] in
 * hundredths, and for GRAIN its [alpha] and [blur] (fractions).
 */
class AdjustmentParam(type: FilterType, max: Float, min: Float) {
    @JvmField var type: FilterType = type
    @JvmField var max: Float = max
    @JvmField var min: Float = min
    @JvmField var value: Float = 0f
    @JvmField var defaultValue: Float = 0f
    @JvmField var defaultProgress: Float = 0f
    @JvmField var minProgress: Float = 0f
    @JvmField var alpha: Float = 0f
    @JvmField var blur: Float = 0f
    /** The tool's title (a string resource); 0 until a type with a title is set. */
    @JvmField var title: Int = 0

    var maxValue: Int
        get() = (max * 100).toInt()
        set(value) {
            max = value / 100f
        }

    var minValue: Int
        get() = (min * 100).toInt()
        set(value) {
            min = value / 100f
        }

    fun setFilterType(type: FilterType) {
        this.type = type
        this.title = app.editor.filter.ThemeResources.titleOf(type)
    }
}
