package com.fenvaro.camera.makeup.cam.widget

import options.Option

/** Told which option of a makeup option list was selected, and at which position (-1: no scroll). */
interface OnOptionSelectedListener {
    fun onOptionSelected(option: Option, position: Int)
}
