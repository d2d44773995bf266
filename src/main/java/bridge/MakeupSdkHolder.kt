/*
 * Holds one MakeupController. Each variant value, whether 1, 2, 3 or any other, keeps the given
 * controller as is.
 */
package bridge

import com.fenvaro.camera.makeup.sdk.MakeupController

/**
 * An holder containing a [MakeupController].
 */
class MakeupSdkHolder(makeupSdkController: MakeupController, variant: Int) {
    val sdkController: MakeupController

    init {
        when (variant) {
            1 -> sdkController = makeupSdkController
            2 -> sdkController = makeupSdkController
            3 -> sdkController = makeupSdkController
            else -> sdkController = makeupSdkController
        }
    }
}
