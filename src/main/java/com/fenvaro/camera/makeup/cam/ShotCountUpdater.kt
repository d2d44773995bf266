package com.fenvaro.camera.makeup.cam

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * This is one burst step. Every copy shares shotCount through the IntRef. Each step counts a shot,
 * shows "n/max", and schedules a new copy until the max is reached.
 */
internal class ShotCountUpdater(
    private val fragment: CameraFragment,
    private val shotCount: Ref.IntRef,
    private val maxShotCount: Int,
    private val intervalMs: Int,
    private val useDelay: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (fragment.viewModel.burstController.flow.value) {
            fragment.cameraStateListener?.setState(1)
        }
        if (fragment.presenterHolder.isReady && fragment.viewModel.recordController.flow.value) {
            fragment.viewBinding.overlay.show(fragment.K0())
        }
        val binding = fragment.viewBinding
        binding.progressView.reset()
        fragment.presenterHolder.cameraPresenter.burstRunning = true
        // The count is incremented before display, so the first step shows "1/max".
        shotCount.element++
        binding.shotCountLayout.container.visibility = View.VISIBLE
        binding.shotCountLayout.countText.text =
            "${shotCount.element}/${maxShotCount}"
        // The >= check ends the burst even when the count is already past the max. For example, a
        // maxShotCount of 0 stops after one step.
        if (shotCount.element >= maxShotCount) {
            fragment.showBurstUi()
        } else {
            binding.burstShooter.start(
                intervalMs, useDelay,
                ShotCountUpdater(
                    fragment, shotCount, maxShotCount, intervalMs, useDelay
                )
            )
        }
    }
}
