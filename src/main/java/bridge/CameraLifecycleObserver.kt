/*
 * Builds the camera presenter the first time the lifecycle owner starts, then forwards
 * front-camera checks, zoom and exposure changes to the camera behind that presenter's renderer.
 * cameraCallback must be set to a CameraFragment before onStart runs. Each forwarding method reads
 * cameraPresenter, so calling one before the first onStart throws because the lateinit field is
 * still unset.
 */
package bridge

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import camera.CameraFacing
import com.fenvaro.camera.makeup.cam.CameraFragment
import com.fenvaro.camera.makeup.cam.base.CameraCallback
import com.fenvaro.camera.makeup.sdk.CameraPresenter
import com.fenvaro.camera.makeup.sdk.SdkConfigurator
import events.CameraEventCallback

/**
 * Lifecycle observer that creates the camera presenter when started.
 */
class CameraLifecycleObserver(
    val sdkConfigurator: SdkConfigurator,
) : DefaultLifecycleObserver {
    /**
     * onStart casts this to both CameraFragment and Fragment, so any other implementation fails
     * with a ClassCastException.
     */
    lateinit var cameraCallback: CameraCallback
    lateinit var cameraPresenter: CameraPresenter
    val eventCallback = CameraEventCallback(this, 1)

    /**
     * Check if the camera is front
     */
    fun isFrontCamera(): Boolean {
        // Returns false when there is no current camera.
        return cameraPresenter.renderer.camera.currentCamera?.cameraFacing == CameraFacing.CAMERA_FRONT
    }

    /**
     * Set the camera zoom
     * @param factor The zoom factor
     */
    fun setZoom(factor: Float) {
        cameraPresenter.renderer.camera.setZoom(factor)
    }

    /**
     * Set the exposure compensation
     */
    fun setExposureCompensation(value: Float) {
        cameraPresenter.renderer.camera.setExposureCompensation(value)
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) {
        // This guard keeps a later stop and start from building a second presenter.
        if (!::cameraPresenter.isInitialized) {
            val cameraFragment = cameraCallback as CameraFragment
            val previewRatio = cameraFragment.settingsViewModel.previewRatio.value
            val widthPixels = cameraFragment.resources.displayMetrics.widthPixels
            // Ratios 0 and 1 use 4:3, every other one 16:9
            val height = if (previewRatio != 0 && previewRatio != 1) widthPixels * 16 / 9 else widthPixels * 4 / 3
            // For a 1080-pixel-wide display the pair is (1080, 1440) at 4:3 or (1080, 1920) at
            // 16:9, and integer division drops any remainder.
            val screenSize = Pair(widthPixels, height)

            // The presenter takes height before width, so the pair's second element is passed
            // first.
            cameraPresenter = CameraPresenter((cameraCallback as Fragment).requireContext(),
                owner,
                screenSize.second,
                screenSize.first,
                sdkConfigurator,
                (cameraCallback as CameraFragment).viewBinding.cameraGlSurface,
                eventCallback)
        }
    }
}
