/*
 * Runs one step of a burst: it plays the shutter sound and front-camera screen flash when enabled,
 * requests a capture, bumps a shared counter and shows "count/max" in the burst indicator. Until
 * the maximum is reached it schedules a fresh updater on the countdown view with the same interval
 * and delay flag.
 */
package com.fenvaro.camera.makeup.cam

import android.view.View
import kotlin.jvm.internal.Ref

internal class ShotCountUpdater(
    private val fragment: CameraFragment,
    private val shotCount: Ref.IntRef,
    private val maxShotCount: Int,
    private val intervalMs: Int,
    private val useDelay: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (fragment.settingsViewModel.shutterSoundEnabled.value) {
            fragment.cameraHelper?.playSound(1)
        }
        if (fragment.cameraSession.isFrontCamera() && fragment.settingsViewModel.screenFlashEnabled.value) {
            fragment.viewBinding.cameraFlashLight.flash(fragment.requireActivity())
        }
        val binding = fragment.viewBinding
        binding.cameraZoomAndFocus.reset()
        fragment.cameraSession.cameraPresenter.captureRequested = true
        // The IntRef is shared by every updater in the chain; with max 3, the third capture makes
        // the count 3 and ends the burst.
        shotCount.element++
        (binding.burstShoot.c as View).visibility = View.VISIBLE
        (binding.burstShoot.e as android.widget.TextView).text =
            "${shotCount.element}/${maxShotCount}"
        if (shotCount.element >= maxShotCount) {
            fragment.onBurstFinished()
        } else {
            binding.cameraCountDown.start(
                intervalMs, useDelay,
                ShotCountUpdater(
                    fragment, shotCount, maxShotCount, intervalMs, useDelay
                )
            )
        }
    }
}
