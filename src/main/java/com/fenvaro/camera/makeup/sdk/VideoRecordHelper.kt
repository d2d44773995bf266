package com.fenvaro.camera.makeup.sdk

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.opengl.GLSurfaceView
import android.util.Log
import encoder.MediaEncoder
import encoder.MediaMuxerWrapper
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/**
 * State of the camera's video recording: the muxer with its encoders, the output file and the
 * elapsed time. CameraFragment.startRecording fills it; stop() ends the recording.
 */
class VideoRecordHelper(val context: Context) {
    @Volatile
    var isRecording = false
    var surfaceView: GLSurfaceView? = null
    @Volatile
    var stopRequested = false
    var recordingTime = 0L
    var outputFile: File? = null
    /** Counted down once by each encoder when it is prepared. */
    var encoderLatch: CountDownLatch? = null
    var muxer: MediaMuxerWrapper? = null
    /** Told on the main thread of the MediaStore row and the file of each finished recording. */
    var onSaved: ((Uri, String) -> Unit)? = null
    /** Told on the main thread of the recording's time (ms) each time it grows. */
    var onProgress: ((Long) -> Unit)? = null
    /** The time (µs) of the recording's first written sample; 0 until there is one. */
    @Volatile
    private var startUs = 0L
    /** Encoders of the stopping recording still to stop, and its file. */
    private var stopping: AtomicInteger? = null
    private var stoppingFile: File? = null

    val encoderListener = object : MediaEncoder.MediaEncoderListener {
        override fun onPrepared(encoder: MediaEncoder) {
            encoderLatch?.countDown()
        }

        override fun onStopped(encoder: MediaEncoder) {
            Log.d("Video_RecordHelper", "encoder stopped: " + encoder.javaClass.simpleName)
            // The file is closed once both encoders have stopped: it then becomes a MediaStore video row.
            val file = stoppingFile
            if (stopping?.decrementAndGet() == 0 && file != null) save(file)
        }

        /** The recording's time is the encoded time of both tracks, from its first sample on. */
        override fun onEncoded(encoder: MediaEncoder, presentationTimeUs: Long) {
            if (!isRecording) return
            if (startUs == 0L) startUs = presentationTimeUs
            val time = (presentationTimeUs - startUs) / 1000
            if (time <= recordingTime) return
            recordingTime = time
            Handler(Looper.getMainLooper()).post { onProgress?.invoke(time) }
        }
    }

    /** Copies the recorded file into a new video/mp4 row of the shared Movies collection. */
    private fun save(file: File) {
        try {
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                }
            }
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return
            try {
                (resolver.openOutputStream(uri) ?: throw IOException("No output stream for $uri"))
                    .use { out -> file.inputStream().use { it.copyTo(out) } }
            } catch (e: Exception) {
                resolver.delete(uri, null, null)
                throw e
            }
            Handler(Looper.getMainLooper()).post { onSaved?.invoke(uri, file.path) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Stops both encoders; the file is closed when the last one has drained. */
    fun stop() {
        if (!isRecording) return
        stopRequested = true
        stoppingFile = outputFile
        stopping = AtomicInteger(2)
        startUs = 0L
        muxer?.stopRecording()
        muxer = null
        surfaceView = null
        isRecording = false
    }
}
