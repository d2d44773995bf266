package formatter

import com.google.android.material.slider.LabelFormatter
import kotlin.math.roundToInt

/** Slider label by kind. Kind 29: the camera's look slider shows its value as a whole number. */
class SliderLabelFormatter(private val target: Any, private val kind: Int) : LabelFormatter {
    override fun getFormattedValue(value: Float): String = value.roundToInt().toString()
}
