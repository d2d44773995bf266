package com.fenvaro.camera.makeup.sdk

/**
 * Render settings of the makeup SDK. deviceLevel rates the device's performance (0 low, 1 mid,
 * 2 high); low levels get shorter animations and the SDK's dynamic quality control.
 */
object MakeupConfig {
    @JvmField
    var deviceLevel: Int = 2
}
