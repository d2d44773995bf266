/*
 * Keeps Camera2Controller.cameraDevice in step with the device's lifecycle. Opening stores the
 * device and starts preview, while a disconnect or error closes it and clears the reference, so
 * the controller stops using it.
 */
package app.camera

import android.hardware.camera2.CameraDevice

class DeviceStateCallback(val controller: Camera2Controller) :
    CameraDevice.StateCallback() {
    override fun onDisconnected(camera: CameraDevice) {
        camera.close()
        controller.cameraDevice = null
    }

    override fun onError(camera: CameraDevice, error: Int) {
        camera.close()
        controller.cameraDevice = null
    }

    override fun onOpened(camera: CameraDevice) {
        controller.cameraDevice = camera
        controller.startPreview()
    }
}
