package com.fenvaro.camera.makeup.cam

import com.google.android.gms.internal.measurement.A1_2

internal fun CameraFragment.updateProgressTime(timeMs: Long) {
    // Progress is in milliseconds, and toInt keeps only the low 32 bits.
    viewBinding.progressBar.progress = timeMs.toInt()
    viewBinding.timeText.text = A1_2.l(timeMs, timeLocale)
}
