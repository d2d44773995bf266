package com.fenvaro.camera.makeup.sdk

/**
 * Fixed settings of the render SDK: the bundle files of face beauty and of the custom background
 * effect, and the device performance level (0 lowest) found at start.
 */
object MakeupSdkConfig {
    const val faceBeautyBundle = "graphics/face_beautification.bundle"
    const val dishiBundle = "effect/custom_background.bundle"

    @JvmStatic
    var deviceLevel: Int = 2
}
