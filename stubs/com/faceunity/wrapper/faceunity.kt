// Stand-in for the FaceUnity SDK's native wrapper (JNI): the switches are remembered, nothing is
// rendered.
package com.faceunity.wrapper

object faceunity {
    var makeupCoverResource = false
    var dynamicQualityControl = false

    @JvmStatic
    fun fuSetMakeupCoverResource(enable: Boolean) {
        makeupCoverResource = enable
    }

    @JvmStatic
    fun fuSetDynamicQualityControl(enable: Boolean) {
        dynamicQualityControl = enable
    }

    /** Nothing is cached by the stand-in, so there is nothing to clear. */
    @JvmStatic
    fun fuClearCacheResource() {
    }

    /** No tracking runs here: no hands, bodies or faces are found. */
    @JvmStatic
    fun fuHandDetectorGetResultNumHands(): Int = 0

    @JvmStatic
    fun fuHumanProcessorGetNumResults(): Int = 0

    @JvmStatic
    fun fuIsTracking(): Int = 0
}
