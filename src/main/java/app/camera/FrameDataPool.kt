/*
 * Decides, from a submit timestamp and a done timestamp, whether the latest camera frame goes to
 * the sink at once or waits for a delayed redelivery on the pool's own handler thread.
 * setPendingFrame is called with each new frame, and onFrameConsumed when the sink finishes. The
 * delayed message, what 10, is handled by DispatchHandler in mode 0, which calls onFrame again
 * with pendingFrame. Redelivery needs startThread first, because without a handler no message is
 * sent.
 */
package app.camera

import android.os.HandlerThread
import camera.preview.CameraPreviewData

/**
 * Hands camera preview frames to a [FrameSink]. When no new frame arrived shortly
 * before the sink finished, the latest frame is delivered again after [frameIntervalMs].
 */
class FrameDataPool(val source: FrameSink) {

    /**
     * Evaluates to 8 ms; the nanosecond gaps are compared against 1_000_000 times this, i.e.
     * 8,000,000 ns.
     */
    val frameIntervalMs = 8_000_000L / 1_000_000
    val lock = Any()

    @Volatile var pendingFrame: CameraPreviewData? = null
        private set
    @Volatile var lastSubmitNanos: Long = 0
    @Volatile var lastDoneNanos: Long = 0
    var thread: HandlerThread? = null
    var handler: DispatchHandler? = null

    fun startThread() {
        synchronized(lock) {
            if (thread != null) return
            val t = HandlerThread("FUCamera1DataPool").apply { start() }
            handler = DispatchHandler(t.looper, this)
            thread = t
        }
    }

    fun stopThread() {
        synchronized(lock) {
            handler?.removeCallbacksAndMessages(null)
            thread?.quitSafely()
            handler = null
            thread = null
            pendingFrame = null
        }
    }

    fun setPendingFrame(newPending: CameraPreviewData) {
        val pending = pendingFrame
        // The first frame after start, or after stopThread cleared pendingFrame, goes straight to
        // the sink.
        if (pending == null) {
            lastSubmitNanos = System.nanoTime()
            pendingFrame = newPending
            handler?.removeMessages(MSG_DRAIN)
            pendingFrame?.let(source::onFrame)
            return
        }
        lastSubmitNanos = System.nanoTime()
        pendingFrame = newPending
        // A later frame is forwarded at once only if the sink finished less than 8 ms before;
        // otherwise it waits for the next onFrameConsumed.
        if (lastSubmitNanos - lastDoneNanos < 1_000_000L * frameIntervalMs) {
            handler?.removeMessages(MSG_DRAIN)
            pendingFrame?.let(source::onFrame)
        }
    }

    fun onFrameConsumed() {
        if (pendingFrame == null) return
        lastDoneNanos = System.nanoTime()
        if (lastDoneNanos - lastSubmitNanos < 1_000_000L * frameIntervalMs) {
            handler?.removeMessages(MSG_DRAIN)
            pendingFrame?.let(source::onFrame)
        } else {
            handler?.removeMessages(MSG_DRAIN)
            handler?.sendEmptyMessageDelayed(MSG_DRAIN, frameIntervalMs)
        }
    }
}

private const val MSG_DRAIN = 10
