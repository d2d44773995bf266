// Stand-in for the FaceUnity SDK's camera renderer: the camera kit and its native face effects are
// not available, so it drives the stand-in camera, hands each camera frame back unchanged to
// onFrameRendered (on the camera thread) and clears the preview surface to black.
package com.faceunity.core.renderer

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import app.camera.CameraCallbacks
import camera.preview.CameraPreviewData
import com.faceunity.core.camera.FUCamera
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class CameraRenderer(private val glSurfaceView: GLSurfaceView) : GLSurfaceView.Renderer {
    val camera = FUCamera()

    /** Gets each rendered frame: here the camera's frame as it came. */
    var onFrameRendered: ((CameraPreviewData) -> Unit)? = null

    init {
        camera.callbacks = CameraCallbacks { onFrameRendered?.invoke(it) }
        glSurfaceView.setEGLContextClientVersion(2)
        glSurfaceView.setRenderer(this)
        glSurfaceView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    }

    fun onResume() = glSurfaceView.onResume()

    fun onPause() = glSurfaceView.onPause()

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
