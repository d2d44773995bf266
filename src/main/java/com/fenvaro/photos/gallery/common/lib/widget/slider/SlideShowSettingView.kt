/*
 * Builds one settings row in code: a label that takes the spare width and a check box on the
 * right. A tap anywhere on the row toggles the box. Every change of the checked state, whether
 * from a tap or from setCheck, goes to the callback together with this row.
 */
package com.fenvaro.photos.gallery.common.lib.widget.slider

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.slideshow.SlideShowSettingCallback

/** One on/off row of the slide show settings: a label and a check box. */
class SlideShowSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val checkBox = CheckBox(context)
    private var callback: SlideShowSettingCallback? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // A width of 0 with weight 1 lets the label fill whatever room the check box leaves.
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(checkBox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { checkBox.toggle() }
        // CheckBox calls this only when the state actually changes, so setCheck with the current
        // value reports nothing.
        checkBox.setOnCheckedChangeListener { _, checked -> callback?.onCheckChanged(this, checked) }
    }

    fun setTxtId(resId: Int) {
        label.setText(resId)
    }

    /**
     * Passing null stops reporting, and the box keeps working.
     */
    fun setCheckChangeCallback(callback: SlideShowSettingCallback?) {
        this.callback = callback
    }

    fun setCheck(checked: Boolean) {
        checkBox.isChecked = checked
    }

    fun isChecked(): Boolean = checkBox.isChecked
}
