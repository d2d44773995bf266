package com.fenvaro.camera.makeup.sdk

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.HandlerThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import camera.CameraFacing
import camera.task.MediaRunnable
import capture.FrameCapturer
import com.faceunity.core.renderer.CameraRenderer
import events.CameraEventCallback
import preview.PreviewTarget
import java.nio.ByteBuffer

/**
 * The camera preview through the render SDK: opens the camera at width x height on its own thread
 * when owner resumes, closes it on pause, and reports to eventCallback. It also holds the
 * recording state and the capture request the renderer takes the next frame for.
 */
class CameraPresenter(
    val context: Context,
    val owner: LifecycleOwner,
    val previewHeight: Int,
    val previewWidth: Int,
    val sdkConfigurator: SdkConfigurator,
    val glSurfaceView: GLSurfaceView,
    val eventCallback: CameraEventCallback
) : DefaultLifecycleObserver {
    val renderer = CameraRenderer(glSurfaceView)
    val videoRecordHelper = VideoRecordHelper(context)
    @Volatile
    var isRecording = false
    @Volatile
    var isPaused = false
    /** Set by the shutter; the next rendered frame is captured. */
    @Volatile
    var captureRequested = false
    var cameraFacing = CameraFacing.CAMERA_FRONT
    private var cameraThread: HandlerThread? = null
    private var opened = false

    init {
        owner.lifecycle.addObserver(this)
        videoRecordHelper.onSaved = { uri, path -> eventCallback.onVideoSaved(uri, path) }
        // A requested capture takes the next rendered frame; the camera screen (kind 1, through the
        // session's CameraLifecycleObserver) saves it.
        renderer.onFrameRendered = { frame ->
            // Each rendered frame tells a running recording's video encoder to take it.
            videoRecordHelper.muxer?.videoEncoder?.frameAvailableSoon()
            val pixels = frame.buffer
            if (captureRequested && pixels != null) {
                captureRequested = false
                val target = PreviewTarget(CameraSession(lazy { eventCallback.target }), 1)
                MediaRunnable(FrameCapturer(target), frame.width, frame.height, ByteBuffer.wrap(pixels)).run()
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        isPaused = false
        renderer.onResume()
        val thread = HandlerThread("KIT_FaceUnityCamera").also { it.start() }
        cameraThread = thread
        val handler = Handler(thread.looper)
        val alreadyAvailable = opened
        val mainHandler = Handler(context.mainLooper)
        handler.post {
            val success = renderer.camera.open(cameraFacing, previewWidth, previewHeight, handler)
            opened = success
            mainHandler.post {
                eventCallback.onCameraOpened(success, alreadyAvailable)
                if (success) eventCallback.onZoomReady()
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        isPaused = true
        if (isRecording) {
            isRecording = false
            videoRecordHelper.stop()
        }
        val thread = cameraThread
        // Closed on the camera thread, after any open still queued there.
        if (thread != null) Handler(thread.looper).post { renderer.camera.close() } else renderer.camera.close()
        thread?.quitSafely()
        cameraThread = null
        renderer.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
