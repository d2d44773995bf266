/*
 * Looks up the look applier in the face repository's data and passes it the given look to apply.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import app.filter2.LookBean

internal suspend fun MakeupViewModel.applyCurrentLook(currentLook: LookBean) {
    val data = faceRepository.data
    data.lookApplier.applyLook(currentLook)
}
