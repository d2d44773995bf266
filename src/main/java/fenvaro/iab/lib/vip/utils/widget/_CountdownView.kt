/*
 * A text view that counts down to a point on the elapsed-realtime clock, so changes to the wall
 * clock don't shift it. startCountdown sets the end time and runs the tick at once. Each tick
 * redraws and reposts itself on the next whole-second boundary while time remains. Detaching drops
 * pending ticks but keeps running set, so reattaching resumes.
 */
package fenvaro.iab.lib.vip.utils.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Shows the time left as HH:MM:SS, ticking once a second until it reaches zero.
 */
class _CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var endAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            val left = endAt - SystemClock.elapsedRealtime()
            show(left)
            // The delay lands on the next second boundary: with 2,300 ms left it waits 300 ms.
            if (left > 0 && running) postDelayed(this, 1000L - left % 1000L)
            else running = false
        }
    }

    /** Starts counting down from [millis]; a running countdown is replaced. */
    fun startCountdown(millis: Long) {
        removeCallbacks(tick)
        endAt = SystemClock.elapsedRealtime() + millis
        running = true
        tick.run()
    }

    fun stopCountdown() {
        running = false
        removeCallbacks(tick)
    }

    private fun show(millis: Long) {
        // Rounds up, so 2,300 ms left shows 00:00:03 and the display reaches zero only when time
        // is up.
        val total = (maxOf(0L, millis) + 999L) / 1000L
        text = String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running) tick.run()
    }
}
