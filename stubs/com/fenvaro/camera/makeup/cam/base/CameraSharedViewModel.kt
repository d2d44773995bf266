// Stand-in for the camera screen's shared view model: only kind 21 of app.adapters.SwitchAction
// uses it, and nothing in the app constructs a SwitchAction of that kind.
package com.fenvaro.camera.makeup.cam.base

import androidx.lifecycle.ViewModel

open class CameraSharedViewModel : ViewModel()
