/*
 * Configures an H.264 MediaCodec encoder that takes its input from a Surface rather than from
 * buffers, so frames arrive by drawing into surface. prepare resets the per-recording state,
 * builds the format, creates the surface between configure and start, then reports to the
 * listener. End of input is signalled through the codec, and release frees the surface before the
 * base class's cleanup.
 */
package encoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.Surface

/** H.264 track; the renderer draws the frames into [surface]. */
class MediaVideoEncoder(
    muxer: MediaMuxerWrapper,
    listener: MediaEncoderListener,
    val width: Int,
    val height: Int
) : MediaEncoder(muxer, listener) {
    var surface: Surface? = null

    override fun prepare() {
        trackIndex = -1
        muxerStarted = false
        isEOS = false
        val format = MediaFormat.createVideoFormat(MIME_TYPE, width, height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        // Bit rate is BPP × frame rate × pixels: 1280×720 gives 0.25 × 25 × 921600 = 5,760,000
        // bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (BPP * FRAME_RATE * width * height).toInt())
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10)
        val mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE)
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        surface = mediaCodec.createInputSurface()
        mediaCodec.start()
        codec = mediaCodec
        listener.onPrepared(this)
    }

    override fun signalEndOfInputStream() {
        codec?.signalEndOfInputStream()
        isEOS = true
    }

    override fun release() {
        surface?.release()
        surface = null
        super.release()
    }

    companion object {
        const val MIME_TYPE = "video/avc"
        const val FRAME_RATE = 25
        const val BPP = 0.25F
    }
}
