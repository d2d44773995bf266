// Stand-in for the photo editor's clear-state callback; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.fenvaro.lib.photos.editor.view

fun interface ClearStateListener {
    fun clearState()
}
