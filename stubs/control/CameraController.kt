// Stand-in for a camera library's controller; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package control

class CameraController {
    @JvmField
    val cameraCallback = CameraCallback()

    class CameraCallback {
        fun onCameraClosed() {}
    }
}
