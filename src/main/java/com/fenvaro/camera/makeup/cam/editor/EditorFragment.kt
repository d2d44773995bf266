package com.fenvaro.camera.makeup.cam.editor

import com.fenvaro.camera.makeup.app.ComponentFragment
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager

/**
 * The photo makeup editor page (injection kind 2 of ComponentFragment). faceRenderEnabled turns the
 * face render of the preview frames on or off; it is read on every frame.
 */
class EditorFragment : ComponentFragment(2) {
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    @Volatile
    var faceRenderEnabled: Boolean = true
}
