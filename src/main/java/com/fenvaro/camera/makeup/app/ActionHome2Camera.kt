package com.fenvaro.camera.makeup.app

import com.fenvaro.camera.makeup.commonui.data.UserIntent

/**
 * cameraIntent may be null. As a data class, equality and hashing come from it alone.
 */
data class ActionHome2Camera(val cameraIntent: UserIntent?)
