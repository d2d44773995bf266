package com.fenvaro.camera.makeup.cam

import android.view.View
import androidx.core.view.doOnNextLayout

// type 0 selects the first tab once the tab layout is laid out; any other type ends the self-timer:
// it takes the photo and restores the capture UI
internal class FragmentAction(private val fragment: CameraFragment, private val type: Int) :
    () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                // The first tab is selected only on a laid-out tab strip; otherwise selection
                // waits for the next layout pass.
                if (fragment.viewBinding.cameraMainTabLayout.isLaidOut && !fragment.viewBinding.cameraMainTabLayout.isLayoutRequested) {
                    fragment.viewBinding.cameraMainTabLayout.getTabAt(0)?.let {
                        fragment.viewBinding.cameraMainTabLayout.selectTab(it, true)
                    }
                } else {
                    // The listener removes itself after the first layout pass, so the first tab is
                    // selected only once.
                    fragment.viewBinding.cameraMainTabLayout.doOnNextLayout { _ ->
                        fragment.viewBinding.cameraMainTabLayout.getTabAt(0)?.let {
                            fragment.viewBinding.cameraMainTabLayout.selectTab(it, true)
                        }
                    }
                }
            }

            else -> {
                // The shot is taken as in updateCaptureUi (shutter sound, front-camera screen flash,
                // capture request), then the panels show again.
                if (fragment.settingsViewModel.shutterSoundEnabled.value) {
                    fragment.cameraHelper?.playSound(1)
                }
                if (fragment.cameraSession.isFrontCamera() && fragment.settingsViewModel.screenFlashEnabled.value) {
                    fragment.viewBinding.cameraFlashLight.flash(fragment.requireActivity())
                }
                with(fragment.viewBinding) {
                    cameraZoomAndFocus.reset()
                    fragment.cameraSession.cameraPresenter.captureRequested = true
                    cameraTopBar.visibility = View.VISIBLE
                    cameraBottomLayout.visibility = View.VISIBLE
                    cameraMainTabLayout.visibility = View.VISIBLE
                }
                fragment.restoreSubFragment()
            }
        }
    }
}
