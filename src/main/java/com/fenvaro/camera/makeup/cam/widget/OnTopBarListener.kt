package com.fenvaro.camera.makeup.cam.widget

/** Told which control of the camera top bar (its view id) chose which value (1/0 for on/off). */
interface OnTopBarListener {
    fun onTopBarOptionChanged(id: Int, value: Int)
}
