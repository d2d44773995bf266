// Stand-in for the FaceUnity SDK's render mode switch and light sensor; no FaceUnity here.
package com.faceunity.core.faceunity

import camera.types.InputMode
import camera.types.OutputMode

object c_2 {
    @JvmStatic fun a(mode: InputMode) {}

    @JvmStatic fun g(mode: OutputMode) {}

    /** The scene's light level, 0 to 1. */
    @JvmStatic fun d(): Float = 0f
}
