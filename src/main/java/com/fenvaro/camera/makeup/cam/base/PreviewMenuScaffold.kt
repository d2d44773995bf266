package com.fenvaro.camera.makeup.cam.base

/** Margins of the preview's side menus, with whether each side shows. */
data class PreviewMenuScaffold(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val isStartShowing: Boolean,
    val isEndShowing: Boolean,
)
