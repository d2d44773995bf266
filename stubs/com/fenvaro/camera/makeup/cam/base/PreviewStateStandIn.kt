// Stand-in for the makeup preview's state switch; only the makeup-panel filter picker (cam.preview.FilterAdapter/FilterViewHolder), which nothing in the app constructs, uses it.
package com.fenvaro.camera.makeup.cam.base

import com.fenvaro.camera.makeup.cam.preview.MakeupFragment

suspend fun MakeupFragment.PreviewController.launchSetState(index: Int) {
    stateIndex = index
}
