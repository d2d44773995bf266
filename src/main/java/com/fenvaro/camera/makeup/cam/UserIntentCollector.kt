/*
 * Applies an incoming user intent to the camera screen once the fragment's lifecycle is at least
 * RESUMED, suspending until then. A look intent without a key selects the first tab, a sticker
 * intent opens the sticker panel, and every other kind does nothing here.
 */
package com.fenvaro.camera.makeup.cam

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.MakeupIntent
import com.fenvaro.camera.makeup.commonui.data.ShapeIntent
import com.fenvaro.camera.makeup.commonui.data.SkinIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent

internal suspend fun CameraFragment.collectUserIntent(it: UserIntent) {
    val binding = viewBinding
    lifecycle.withStateAtLeast<Unit>(
        Lifecycle.State.RESUMED
    ) {
        when (it) {
            is LookIntent -> {
                // A look intent that carries a key leaves the tab selection as it is.
                if (it.lookItemKey == null)
                    binding.cameraMainTabLayout.getTabAt(0)?.let {
                        binding.cameraMainTabLayout.selectTab(it, true)
                    }
            }

            is FilterIntent -> {}

            is SkinIntent -> {}

            is ShapeIntent -> {}

            is MakeupIntent -> {}

            is StickerIntent -> showStickerPanel(it)
            else -> {}
        }
    }
}
