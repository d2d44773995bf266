package com.fenvaro.camera.makeup.cam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvaro.camera.makeup.R

/**
 * The camera screen's top bar: flash, self-timer, preview ratio and burst controls and a settings
 * popup of switches. A tap tells the listener the value chosen; the screen's settings show back
 * through the properties below.
 */
class CameraTopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var topBarListener: OnTopBarListener? = null
        private set

    /** The flash choice shown by the bar's flash button (selected while on). */
    var flashEnabled: Boolean = false
        set(value) {
            field = value
            findViewById<View>(R.id.top_bar_flash)?.isSelected = value
        }

    /** The self-timer choice shown by the bar's timer button, in seconds (0: off). */
    var timerSeconds: Int = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.top_bar_timer)?.text =
                if (value > 0) context.getString(R.string.top_bar_timer_seconds, value) else context.getString(R.string.top_bar_timer_off)
        }

    /** The preview ratio shown by the bar's ratio button (0 1:1, 1 4:3, 2 16:9, 3 full). */
    var previewRatio: Int = 1
        set(value) {
            field = value
            findViewById<TextView>(R.id.top_bar_ratio)?.text = resources.getStringArray(R.array.top_bar_ratios)[value]
        }

    /** The burst choice shown by the bar's burst button (selected while on). */
    var burstEnabled: Boolean = false
        set(value) {
            field = value
            findViewById<View>(R.id.top_bar_burst)?.isSelected = value
        }

    /** A popup of the bar that is open, if any. */
    var openPopup: View? = null

    /** The bar's height while no popup is open: an open popup grows the bar, so that it takes touches. */
    private var closedHeight = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.top_bar_flash).setOnClickListener { tell(it, if (flashEnabled) 0 else 1) }
        findViewById<View>(R.id.top_bar_timer).setOnClickListener {
            tell(it, TIMER_STEPS[(TIMER_STEPS.indexOf(timerSeconds) + 1) % TIMER_STEPS.size])
        }
        findViewById<View>(R.id.top_bar_ratio).setOnClickListener { tell(it, (previewRatio + 1) % 4) }
        findViewById<View>(R.id.top_bar_burst).setOnClickListener { tell(it, if (burstEnabled) 0 else 1) }
        val popup = findViewById<ViewGroup>(R.id.top_bar_settings_popup)
        findViewById<View>(R.id.top_bar_settings).setOnClickListener {
            if (!onBackPressed()) {
                popup.visibility = VISIBLE
                openPopup = popup
                closedHeight = layoutParams.height
                layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
        }
        for (i in 0 until popup.childCount) {
            popup.getChildAt(i).setOnClickListener { tell(it, if ((it as CompoundButton).isChecked) 1 else 0) }
        }
        timerSeconds = timerSeconds
        previewRatio = previewRatio
    }

    private fun tell(control: View, value: Int) {
        topBarListener?.onTopBarOptionChanged(control.id, value)
    }

    /** Shows a stored setting on its switch of the settings popup. */
    fun showSetting(id: Int, enabled: Boolean) {
        findViewById<CompoundButton>(id)?.isChecked = enabled
    }

    fun setOnTopBarListener(listener: OnTopBarListener?) {
        topBarListener = listener
    }

    /** Closes an open popup; true when there was one. */
    fun onBackPressed(): Boolean {
        val popup = openPopup ?: return false
        popup.visibility = GONE
        openPopup = null
        layoutParams = layoutParams.apply { height = closedHeight }
        return true
    }

    companion object {
        /** The self-timer choices the timer button steps through, in seconds. */
        val TIMER_STEPS = intArrayOf(0, 3, 5, 10)
    }
}
