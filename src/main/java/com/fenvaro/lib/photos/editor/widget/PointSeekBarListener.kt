package com.fenvaro.lib.photos.editor.widget

/** Told which point of a [PointSeekBar] the user picked (1 to [PointSeekBar.POINT_COUNT]). */
interface PointSeekBarListener {
    fun onSelectPosition(position: Int)
}
