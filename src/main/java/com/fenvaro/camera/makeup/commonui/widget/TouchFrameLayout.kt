/*
 * Serves as an open FrameLayout base whose touch dispatch is final and hands every event straight
 * to FrameLayout. Its listener property always reads null, and the setter keeps nothing, so
 * subclasses can override neither dispatch nor listener handling.
 */
package com.fenvaro.camera.makeup.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import touch.OnTouchEventListener

open class TouchFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val onTouchListener: OnTouchEventListener?
        get() = null

    fun setOnTouchListener(l: OnTouchEventListener?) {
    }

    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Actions other than down and up are only read, not handled
        if (ev?.action != MotionEvent.ACTION_DOWN && ev?.action != MotionEvent.ACTION_UP && ev != null) {
            ev.action
        }
        // Every event, including null, reaches FrameLayout's own dispatch unchanged.
        return super.dispatchTouchEvent(ev)
    }
}
