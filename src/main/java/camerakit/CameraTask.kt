package camerakit

import com.faceunity.core.camera.FUCamera

/** Runs on the camera thread: kind 0 changes the preview resolution to width x height. */
class CameraTask(val width: Int, val camera: FUCamera, val height: Int, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> camera.changeResolution(width, height)
        }
    }
}
