package com.fenvaro.camera.makeup.cam.widget

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Self-timer count-down: shows the seconds left, one tick a second (message 1), optionally with
 * a tick sound, then hides itself and runs the callback.
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var remainingSeconds: Int = 0
    private var soundEnabled = false
    private var toneGenerator: ToneGenerator? = null
    private var onFinished: () -> Unit = {}

    /** Run by the camera screen when a running count-down is cancelled. */
    var onCancel: () -> Unit = {}

    val countHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) tick()
        }
    }

    fun start(seconds: Int, sound: Boolean, callback: () -> Unit) {
        countHandler.removeMessages(1)
        soundEnabled = sound
        onFinished = callback
        if (seconds <= 0) {
            remainingSeconds = 0
            callback()
            return
        }
        remainingSeconds = seconds
        visibility = VISIBLE
        show()
        countHandler.sendEmptyMessageDelayed(1, 1000L)
    }

    private fun show() {
        text = remainingSeconds.toString()
        if (soundEnabled) {
            try {
                (toneGenerator ?: ToneGenerator(AudioManager.STREAM_SYSTEM, 80).also { toneGenerator = it })
                    .startTone(ToneGenerator.TONE_PROP_BEEP, 100)
            } catch (_: RuntimeException) {
            }
        }
    }

    private fun tick() {
        remainingSeconds--
        if (remainingSeconds > 0) {
            show()
            countHandler.sendEmptyMessageDelayed(1, 1000L)
        } else {
            remainingSeconds = 0
            visibility = INVISIBLE
            releaseTone()
            onFinished()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseTone()
    }

    private fun releaseTone() {
        toneGenerator?.release()
        toneGenerator = null
    }
}
