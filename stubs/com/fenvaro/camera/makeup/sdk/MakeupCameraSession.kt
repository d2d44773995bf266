// Stand-in for the other camera app's recording session. Only androidx.media3.exoplayer.w_2 kind 9,
// which nothing in this app constructs, uses it: the listener it hands on, the decoder holder it
// keeps and whether it has started.
package com.fenvaro.camera.makeup.sdk

class MakeupCameraSession {
    @JvmField
    var listener: Any? = null

    @JvmField
    var decoderHolder: Any? = null

    @JvmField
    var started: Boolean = false
}
