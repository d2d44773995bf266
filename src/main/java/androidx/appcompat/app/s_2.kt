package androidx.appcompat.app

import com.fenvaro.camera.makeup.cam.CameraFragment

/**
 * The app's listener with a kind switch (b is the owner). Kind 14 is the camera screen's zoom and
 * focus listener: j0 focuses at a tapped point, s0 applies a zoom ratio. Other kinds carry only
 * their owner.
 */
open class s_2(@JvmField val b: Any, @JvmField val kind: Int) {
    /** Tap to focus: shows the focus ring and the exposure slider at (x, y), with the focus sound. */
    open fun j0(focusMode: Int, x: Float, y: Float) {
        if (kind == 14) {
            val fragment = b as CameraFragment
            fragment.viewBinding.cameraZoomAndFocus.showFocus(x, y)
            if (fragment.settingsViewModel.focusSoundEnabled.value) fragment.cameraHelper?.playSound(4)
        }
    }

    /** A tap on the preview: with tap to shoot on, it takes a photo as the shutter does. */
    open fun onPreviewTap() {
        val fragment = b as? CameraFragment ?: return
        if (kind == 14 && fragment.settingsViewModel.touchCaptureEnabled.value) fragment.updateCaptureUi()
    }

    /** Pinch zoom: hands the ratio to the camera. */
    open fun s0(zoomRatio: Float) {
        if (kind == 14) {
            (b as CameraFragment).cameraSession.setZoom(zoomRatio)
        }
    }
}
