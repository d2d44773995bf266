/*
 * Runs one encoder track of a recording on its own drain thread. The constructor registers the
 * encoder with the muxer, starts the thread and blocks until the thread is running. Input threads
 * then call encode and frameAvailableSoon, and each wake-up makes the drain thread copy codec
 * output to the muxer. startRecording and stopRecording only set flags under lock. On a stop, the
 * drain thread drains, queues end of stream, drains again, then releases the codec, the muxer and
 * the listener, in that order.
 */
package encoder

import android.media.MediaCodec
import android.util.Log
import java.lang.ref.WeakReference
import java.nio.ByteBuffer

/**
 * One track of a recording: a MediaCodec whose output a drain thread writes to the muxer. The
 * subclass configures the codec in prepare() and feeds it; stopRecording() ends the stream.
 */
abstract class MediaEncoder(muxer: MediaMuxerWrapper, @JvmField val listener: MediaEncoderListener) : Runnable {

    interface MediaEncoderListener {
        fun onPrepared(encoder: MediaEncoder)
        fun onStopped(encoder: MediaEncoder)
        /** A sample of this encoder's track, of the given time, was written to the muxer. */
        fun onEncoded(encoder: MediaEncoder, presentationTimeUs: Long)
    }

    /**
     * The muxer is held weakly; once it is gone, drain returns at once and release skips stopping
     * it.
     */
    protected val muxerRef = WeakReference(muxer)
    protected val lock = Object()
    protected var codec: MediaCodec? = null
    protected val bufferInfo = MediaCodec.BufferInfo()

    @Volatile
    var isCapturing = false
    @Volatile
    protected var requestStop = false
    /**
     * requestDrain counts pending wake-ups: each frameAvailableSoon adds one and each drain pass
     * in run removes one, so three quick frames cause three drain passes.
     */
    protected var requestDrain = 0
    protected var isEOS = false
    protected var muxerStarted = false
    protected var trackIndex = -1
    private var prevOutputPtsUs = 0L

    init {
        muxer.addEncoder(this)
        synchronized(lock) {
            // The lock is held while the thread starts, so run can only enter its block and notify
            // after wait has released the lock. The constructor therefore returns only after run
            // has reset the flags.
            Thread(this, javaClass.simpleName).start()
            try {
                lock.wait()
            } catch (e: InterruptedException) {
            }
        }
    }

    abstract fun prepare()

    /** Tells the drain thread that new input is coming; false when not capturing. */
    fun frameAvailableSoon(): Boolean {
        synchronized(lock) {
            if (!isCapturing || requestStop) return false
            requestDrain++
            lock.notifyAll()
        }
        return true
    }

    override fun run() {
        synchronized(lock) {
            requestStop = false
            requestDrain = 0
            lock.notify()
        }
        var running = true
        while (running) {
            val localRequestStop: Boolean
            val localRequestDrain: Boolean
            // Flags are copied under lock and the codec work runs outside it, so input threads are
            // not blocked while drain polls the codec.
            synchronized(lock) {
                localRequestStop = requestStop
                localRequestDrain = requestDrain > 0
                if (localRequestDrain) requestDrain--
            }
            // Draining after the end-of-stream input keeps polling until the codec emits its
            // END_OF_STREAM output, so the last samples reach the muxer before release.
            if (localRequestStop) {
                drain()
                signalEndOfInputStream()
                drain()
                release()
                running = false
            } else if (localRequestDrain) {
                drain()
            } else {
                synchronized(lock) {
                    try {
                        // The flags are rechecked under lock, so a request made after the copy
                        // above is not slept through.
                        if (!requestStop && requestDrain == 0) lock.wait()
                    } catch (e: InterruptedException) {
                        running = false
                    }
                }
            }
        }
        synchronized(lock) {
            requestStop = true
            isCapturing = false
        }
    }

    open fun startRecording() {
        synchronized(lock) {
            isCapturing = true
            requestStop = false
            lock.notifyAll()
        }
    }

    open fun stopRecording() {
        synchronized(lock) {
            // A call made when not recording or already stopping is ignored, so repeated calls
            // produce a single stop.
            if (!isCapturing || requestStop) return
            requestStop = true
            lock.notifyAll()
        }
    }

    protected open fun release() {
        // Clearing isCapturing ends the encode and drain loops. Each later step catches its own
        // exception, so a failing codec stop still lets the muxer stop and the listener run. Only
        // an encoder that added a track stops the muxer.
        isCapturing = false
        codec?.let {
            try {
                it.stop()
                it.release()
            } catch (e: Exception) {
                Log.e(TAG, "release failed", e)
            }
        }
        codec = null
        if (muxerStarted) {
            muxerRef.get()?.let {
                try {
                    it.stop()
                } catch (e: Exception) {
                    Log.e(TAG, "muxer stop failed", e)
                }
            }
        }
        // Told last, once the muxer has been stopped.
        try {
            listener.onStopped(this)
        } catch (e: Exception) {
            Log.e(TAG, "onStopped failed", e)
        }
    }

    protected open fun signalEndOfInputStream() {
        // A null buffer with length 0 makes encode queue an empty input buffer flagged
        // END_OF_STREAM and set isEOS.
        encode(null, 0, presentationTimeUs())
    }

    /** Queues length bytes of buffer (null ends the stream) into the codec, over as many input buffers as they fill. */
    protected fun encode(buffer: ByteBuffer?, length: Int, presentationTimeUs: Long) {
        // Nothing is queued without a codec or while not capturing. A negative index from the 10
        // ms dequeue simply retries.
        val mediaCodec = codec ?: return
        if (!isCapturing) return
        while (isCapturing) {
            val index = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC)
            if (index >= 0) {
                val input = mediaCodec.getInputBuffer(index) ?: return
                input.clear()
                // The codec's input buffers may be smaller than a frame: each takes what it holds.
                val size = minOf(buffer?.remaining() ?: 0, input.remaining())
                if (buffer != null) {
                    // The limit is narrowed to position + size so put copies only size bytes, then
                    // restored. For 1024 bytes and 600-byte input buffers, the first buffer takes
                    // 600, 424 remain, the loop continues and the second takes 424.
                    val end = buffer.limit()
                    input.put(buffer.limit(buffer.position() + size) as ByteBuffer)
                    buffer.limit(end)
                }
                if (length <= 0) {
                    isEOS = true
                    mediaCodec.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                } else {
                    mediaCodec.queueInputBuffer(index, 0, size, presentationTimeUs, 0)
                    if (buffer?.hasRemaining() == true) continue
                }
                break
            }
        }
    }

    /** Writes every encoded buffer the codec has to the muxer. */
    protected fun drain() {
        val mediaCodec = codec ?: return
        val muxer = muxerRef.get() ?: return
        // Before end of stream, the loop gives up after six empty polls (about 60 ms) since the
        // last written sample. After end of stream it keeps polling until END_OF_STREAM output
        // arrives or capture ends.
        var tries = 0
        while (isCapturing) {
            val index = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!isEOS && ++tries > 5) break
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Each codec reports its output format once; a second report throws.
                if (muxerStarted) throw RuntimeException("format changed twice")
                trackIndex = muxer.addTrack(mediaCodec.outputFormat)
                muxerStarted = true
                // When start returns false, the thread polls muxer.isStarted every 100 ms, or
                // sooner if the muxer is notified, so no sample is written before the muxer runs.
                // An interrupt stops the waiting.
                if (!muxer.start()) {
                    synchronized(muxer) {
                        while (!muxer.isStarted) {
                            try {
                                (muxer as Object).wait(100)
                            } catch (e: InterruptedException) {
                                break
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                val encoded = mediaCodec.getOutputBuffer(index)
                // Codec-config buffers get size 0, so they are released without being written as
                // samples.
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                    bufferInfo.size = 0
                }
                if (encoded != null && bufferInfo.size != 0) {
                    tries = 0
                    if (muxerStarted) {
                        bufferInfo.presentationTimeUs = presentationTimeUs()
                        muxer.writeSampleData(trackIndex, encoded, bufferInfo)
                        prevOutputPtsUs = bufferInfo.presentationTimeUs
                        listener.onEncoded(this, bufferInfo.presentationTimeUs)
                    }
                }
                // Every dequeued output buffer is returned to the codec, whether or not it was
                // written.
                mediaCodec.releaseOutputBuffer(index, false)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    isCapturing = false
                    break
                }
            }
        }
    }

    /** Presentation times never go backwards, which the muxer requires. */
    protected fun presentationTimeUs(): Long {
        // nanoTime divided by 1000 gives microseconds. If prevOutputPtsUs is 5000000 and the clock
        // reads 4999990, 5000000 is returned.
        val now = System.nanoTime() / 1000L
        return if (now < prevOutputPtsUs) prevOutputPtsUs else now
    }

    companion object {
        const val TAG = "MediaEncoder"
        const val TIMEOUT_USEC = 10000L
    }
}
