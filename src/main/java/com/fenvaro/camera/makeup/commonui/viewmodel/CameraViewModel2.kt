package com.fenvaro.camera.makeup.commonui.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Activity-scoped camera state shared with the host activity: the system bar insets, whether the
 * camera screen is resumed, and the light/dark look the system bars should take.
 */
class CameraViewModel2 : ViewModel() {
    val insetsState = MutableStateFlow(SystemBarInsets())
    val insets: StateFlow<SystemBarInsets> = insetsState

    val resumedState = MutableStateFlow(false)

    /** first: light status bar, second: light navigation bar. */
    val systemBarAppearance = MutableStateFlow(Pair(false, false))

    fun setSystemBarAppearance(lightStatusBar: Boolean, lightNavigationBar: Boolean) {
        systemBarAppearance.update { Pair(lightStatusBar, lightNavigationBar) }
    }
}
