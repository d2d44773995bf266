package com.fenvaro.camera.makeup.cam.widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import databinding.AiEffectPreviewBinding

/**
 * Before/after compare on a held view, by kind. Kind 6: the AI effect preview, whose result image
 * is hidden while the compare button is held so the original beneath shows. Other kinds leave
 * the touch to the view's own click handling.
 */
class BeforeAfterTouchListener(private val target: Any, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (kind) {
            6 -> {
                val binding = target as AiEffectPreviewBinding
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> binding.resultImage.visibility = View.INVISIBLE
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> binding.resultImage.visibility = View.VISIBLE
                }
                return true
            }
            else -> return false
        }
    }
}
