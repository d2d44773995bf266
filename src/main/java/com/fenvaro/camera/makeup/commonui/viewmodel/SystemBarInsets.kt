package com.fenvaro.camera.makeup.commonui.viewmodel

/** System bar insets in pixels: status bar on top, navigation bar at the bottom. */
data class SystemBarInsets(val top: Int = 0, val bottom: Int = 0)
