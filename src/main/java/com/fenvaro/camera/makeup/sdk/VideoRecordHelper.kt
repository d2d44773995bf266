package com.fenvaro.camera.makeup.sdk

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.Log
import encoder.MediaEncoder
import encoder.MediaMuxerWrapper
import java.io.File
import java.util.concurrent.CountDownLatch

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

    val encoderListener = object : MediaEncoder.MediaEncoderListener {
        override fun onPrepared(encoder: MediaEncoder) {
            encoderLatch?.countDown()
        }

        override fun onStopped(encoder: MediaEncoder) {
            Log.d("Video_RecordHelper", "encoder stopped: " + encoder.javaClass.simpleName)
        }
    }

    /** Stops both encoders; the file is closed when the last one has drained. */
    fun stop() {
        if (!isRecording) return
        stopRequested = true
        muxer?.stopRecording()
        muxer = null
        surfaceView = null
        isRecording = false
    }
}
