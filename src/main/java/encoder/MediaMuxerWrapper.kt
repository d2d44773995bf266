/*
 * Owns one MediaMuxer writing an MPEG-4 file at outputPath, fed by at most one video and one audio
 * encoder. prepare, startRecording and stopRecording pass to each registered encoder, video first.
 * Tracks must be added before start. The muxer starts only after start has been called once per
 * registered encoder, and it is released when stop brings that count back to zero.
 */
package encoder

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/** The mp4 file of one recording, written by a video and an audio encoder. */
class MediaMuxerWrapper(val outputPath: String) {
    private val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    var videoEncoder: MediaEncoder? = null
    var audioEncoder: MediaEncoder? = null
    @Volatile
    var isStarted = false
    private var encoderCount = 0
    private var startedCount = 0

    fun addEncoder(encoder: MediaEncoder) {
        if (encoder is MediaVideoEncoder) {
            require(videoEncoder == null) { "Video encoder already added." }
            videoEncoder = encoder
        } else {
            require(audioEncoder == null) { "Audio encoder already added." }
            audioEncoder = encoder
        }
        // Counts filled slots, so a lone video encoder gives 1 and a single start() call starts
        // the muxer.
        encoderCount = (if (videoEncoder != null) 1 else 0) + (if (audioEncoder != null) 1 else 0)
    }

    fun prepare() {
        videoEncoder?.prepare()
        audioEncoder?.prepare()
    }

    fun startRecording() {
        videoEncoder?.startRecording()
        audioEncoder?.startRecording()
    }

    fun stopRecording() {
        videoEncoder?.stopRecording()
        videoEncoder = null
        audioEncoder?.stopRecording()
        audioEncoder = null
    }

    /** Starts the muxer once every encoder has its track; true when it is running. */
    @Synchronized
    fun start(): Boolean {
        // With two encoders the first call leaves startedCount at 1 and returns false. The second
        // call starts the muxer and wakes any threads waiting on this object's monitor.
        startedCount++
        if (encoderCount > 0 && startedCount == encoderCount) {
            muxer.start()
            isStarted = true
            (this as Object).notifyAll()
        }
        return isStarted
    }

    /** Stops and closes the file when the last encoder stops. */
    @Synchronized
    fun stop() {
        startedCount--
        if (encoderCount > 0 && startedCount <= 0) {
            // muxer.stop is skipped if the muxer never started; release still runs.
            if (isStarted) muxer.stop()
            muxer.release()
            isStarted = false
        }
    }

    @Synchronized
    fun addTrack(format: MediaFormat): Int {
        check(!isStarted) { "muxer already started" }
        return muxer.addTrack(format)
    }

    @Synchronized
    fun writeSampleData(trackIndex: Int, data: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (startedCount > 0) muxer.writeSampleData(trackIndex, data, info)
    }
}
