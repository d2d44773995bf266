package androidx.appcompat.widget

import com.fenvaro.camera.makeup.cam.CameraFragment

/**
 * The app's listener with a kind switch (b is the owner). Kind 9 is the camera shutter listener:
 * I() starts a video recording and tells whether it started, U() stops it.
 */
open class p_2(@JvmField val b: Any, @JvmField val kind: Int) {
    open fun I(): Boolean = if (kind == 9) (b as CameraFragment).startRecording() else false

    open fun U() {
        if (kind == 9) {
            (b as CameraFragment).stopRecording()
        }
    }
}
