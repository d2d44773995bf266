package com.fenvaro.camera.makeup.cam.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the preview layout for the current aspect ratio; null until the first one is applied. */
class PreviewViewModel : ViewModel() {
    val scaffoldState = MutableStateFlow<PreviewScaffold?>(null)
    val scaffold: StateFlow<PreviewScaffold?> = scaffoldState
}
