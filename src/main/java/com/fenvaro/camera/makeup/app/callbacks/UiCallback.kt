package com.fenvaro.camera.makeup.app.callbacks

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity

/**
 * The app's screen launcher as the AI effect screens use it (the DI graph provides the
 * implementation): opens the media picker for a result, with the caller's extras.
 */
interface UiCallback {
    fun startSelectActivity(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        extras: Bundle,
    )

    /** Opens the media picker for a result; extras may be null. */
    fun openMediaPicker(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        extras: Bundle?,
    )
}
