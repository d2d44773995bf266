// Stand-in for the camera sticker panel's deferred action: only ActionRunnable kind 17 uses it,
// and nothing in the app constructs an ActionRunnable of that kind.
package com.fenvaro.camera.makeup.sticker

fun interface StickerAction {
    fun invoke()
}
