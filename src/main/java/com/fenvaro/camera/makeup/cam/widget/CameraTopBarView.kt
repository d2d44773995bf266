package com.fenvaro.camera.makeup.cam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The camera screen's top bar. Its option popups (ratio, timer, flash, settings) are children;
 * the listener set by the camera screen hears their choices.
 */
class CameraTopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var topBarListener: Any? = null
        private set

    /** The flash choice shown by the bar's flash button (selected while on). */
    var flashEnabled: Boolean = false

    /** The self-timer choice shown by the bar's timer button, in seconds (0: off). */
    var timerSeconds: Int = 0

    /** A popup of the bar that is open, if any. */
    var openPopup: View? = null

    fun setOnTopBarListener(listener: Any?) {
        topBarListener = listener
    }

    /** Closes an open popup; true when there was one. */
    fun onBackPressed(): Boolean {
        val popup = openPopup ?: return false
        popup.visibility = GONE
        openPopup = null
        return true
    }
}
