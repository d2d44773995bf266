/*
 * Puts elapsed recording milliseconds on the shutter progress and the record-time label.
 */
package com.fenvaro.camera.makeup.cam

import com.google.android.gms.internal.measurement.A1_2

internal fun CameraFragment.updateProgressTime(timeMs: Long) {
    viewBinding.cameraShutter.progress = timeMs.toInt()
    viewBinding.cameraRecordTime.text = A1_2.l(timeMs, timeLocale)
}
