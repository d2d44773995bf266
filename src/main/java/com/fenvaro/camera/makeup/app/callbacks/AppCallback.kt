package com.fenvaro.camera.makeup.app.callbacks

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity

/**
 * The app's screen launcher, one for the app (the DI graph gives it): starts the media picker, which
 * reads the caller's extras from its "args-select-bundle".
 */
class AppCallback : UiCallback {

    override fun startSelectActivity(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        extras: Bundle,
    ) = openMediaPicker(activity, launcher, extras)

    override fun openMediaPicker(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        extras: Bundle?,
    ) {
        val intent = Intent(activity, CGallerySelectActivity::class.java)
        if (extras != null) intent.putExtra("args-select-bundle", extras)
        launcher.launch(intent)
    }
}
