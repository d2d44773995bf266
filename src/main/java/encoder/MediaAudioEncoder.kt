/*
 * Records mono 16-bit microphone audio at 44100 Hz and encodes it to AAC through the base
 * MediaEncoder. prepare configures and starts the codec, and startRecording launches a capture
 * thread. That thread pushes each chunk it reads into encode and then wakes the drain thread with
 * frameAvailableSoon. It stops when capture ends, a stop is requested or end of stream has been
 * queued.
 */
package encoder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import android.util.Log
import java.nio.ByteBuffer

/** AAC track fed from the microphone while recording. */
class MediaAudioEncoder(muxer: MediaMuxerWrapper, listener: MediaEncoderListener) :
    MediaEncoder(muxer, listener) {
    private var audioThread: Thread? = null

    override fun prepare() {
        // Resets per-recording state, so drain writes no samples until the new codec reports its
        // output format.
        trackIndex = -1
        muxerStarted = false
        isEOS = false
        val format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO)
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1)
        val mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE)
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        mediaCodec.start()
        codec = mediaCodec
        listener.onPrepared(this)
    }

    override fun startRecording() {
        super.startRecording()
        // While the thread reference is set, another startRecording starts no new thread. The
        // running thread ends once isCapturing turns false, for example after release in the base
        // class.
        if (audioThread == null) {
            audioThread = Thread({ captureAudio() }, "AudioThread").also { it.start() }
        }
    }

    override fun release() {
        audioThread = null
        super.release()
    }

    /** Reads the microphone until recording stops; without the permission nothing is read. */
    private fun captureAudio() {
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // With these constants the AudioRecord buffer is at least 1024 * 25 = 25600 bytes, or the
        // platform minimum if that is larger.
        val bufferSize = maxOf(minSize, SAMPLES_PER_FRAME * FRAMES_PER_BUFFER)
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        } catch (e: Exception) {
            Log.e(TAG, "no audio input", e)
            return
        }
        try {
            // An AudioRecord that failed to initialise is never started, and the outer finally
            // still releases it.
            if (record.state != AudioRecord.STATE_INITIALIZED) return
            val buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME)
            record.startRecording()
            try {
                while (isCapturing && !requestStop && !isEOS) {
                    buffer.clear()
                    val read = record.read(buffer, SAMPLES_PER_FRAME)
                    if (read > 0) {
                        // Setting position to read and flipping leaves position 0 and limit read,
                        // so encode receives exactly the bytes just read.
                        buffer.position(read)
                        buffer.flip()
                        encode(buffer, read, presentationTimeUs())
                        frameAvailableSoon()
                    }
                }
                frameAvailableSoon()
            } finally {
                // Nested finally blocks stop the recorder first and release it even if stopping
                // throws.
                record.stop()
            }
        } finally {
            record.release()
        }
    }

    companion object {
        const val MIME_TYPE = "audio/mp4a-latm"
        const val SAMPLE_RATE = 44100
        const val BIT_RATE = 64000
        const val SAMPLES_PER_FRAME = 1024
        const val FRAMES_PER_BUFFER = 25
    }
}
