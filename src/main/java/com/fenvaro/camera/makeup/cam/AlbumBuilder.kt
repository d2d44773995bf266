package com.fenvaro.camera.makeup.cam

import android.view.View

/**
 * Panel animation callback of the camera screen (value: true when the animation starts, false
 * when it ends). Kind 2: once the sub-panel has expanded, the look compare and favorite buttons
 * show.
 */
internal class AlbumBuilder(private val fragment: CameraFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 2 && value == false) {
            fragment.viewBinding.btnCameraLookCompare.visibility = View.VISIBLE
            fragment.viewBinding.btnCameraLookFavorite.visibility = View.VISIBLE
        }
    }
}
