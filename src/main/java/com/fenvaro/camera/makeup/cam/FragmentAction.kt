package com.fenvaro.camera.makeup.cam

import android.view.View

// type 0 selects the first tab once the tab layout is laid out; any other type restores the capture UI
internal class FragmentAction(private val fragment: CameraFragment, private val type: Int) :
    () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                // The first tab is selected only on a laid-out tab strip; otherwise selection
                // waits for the next layout pass.
                if (fragment.viewBinding.tabLayout.isLaidOut && !fragment.viewBinding.tabLayout.isLayoutRequested) {
                    fragment.viewBinding.tabLayout.getTabAt(0)?.let {
                        fragment.viewBinding.tabLayout.selectTab(it, true)
                    }
                } else {
                    // The listener is never removed, so each later layout change reselects the
                    // first tab.
                    fragment.viewBinding.tabLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                        fragment.viewBinding.tabLayout.getTabAt(0)?.let {
                            fragment.viewBinding.tabLayout.selectTab(it, true)
                        }
                    }
                }
            }

            else -> {
                // Restoring the capture UI first resets the burst and recording state shown in the
                // overlay, then shows the panels again.
                if (fragment.viewModel.burstController.flow.value) {
                    fragment.cameraStateListener?.setState(1)
                }
                if (fragment.presenterHolder.isReady && fragment.viewModel.recordController.flow.value) {
                    fragment.viewBinding.overlay.show(fragment.K0())
                }
                with(fragment.viewBinding) {
                    progressView.reset()
                    fragment.presenterHolder.cameraPresenter.burstRunning = true
                    recordingPanel.visibility = View.VISIBLE
                    burstPanel.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                }
                fragment.restoreSubFragmentViews()
            }
        }
    }
}
