package com.fenvaro.camera.makeup.cam.editor

import bridge.PhotoLifecycleObserver
import com.fenvaro.camera.makeup.app.ComponentFragment
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager

/**
 * The photo makeup editor host (injection kind 1 of ComponentFragment): it gets the billing
 * manager and the photo presenter's lifecycle observer, and holds the path of the image edited.
 */
class EditorActivity : ComponentFragment(1) {
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    lateinit var photoLifecycleObserver: PhotoLifecycleObserver
    var imagePath: String? = null
}
