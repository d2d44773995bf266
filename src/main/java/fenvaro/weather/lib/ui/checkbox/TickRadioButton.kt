package fenvaro.weather.lib.ui.checkbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/** The radio mark of an offer row; the row, not the button, takes the clicks. */
class TickRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.radioButtonStyle,
) : AppCompatRadioButton(context, attrs, defStyleAttr) {
    init {
        isClickable = false
        isFocusable = false
    }
}
