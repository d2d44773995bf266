package com.fenvaro.lib.photos.editor.brush

/** One touch sample of a brush gesture: position, pressure and the MotionEvent tool type. */
class TouchPoint {
    @JvmField var x: Float = 0.0f
    @JvmField var y: Float = 0.0f
    @JvmField var pressure: Float = 0.0f
    @JvmField var toolType: Int = 0
}
