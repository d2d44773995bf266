/*
 * Shows a long toast with the camera-opened string, using the host activity as its context.
 */
package com.fenvaro.camera.makeup.cam

import android.widget.Toast
import com.fenvaro.camera.makeup.R
import kotlinx.coroutines.CoroutineScope

internal class ShowToastCoroutine(
    private val fragment: CameraFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // requireActivity throws if the fragment is detached when this runs.
        Toast.makeText(
            fragment.requireActivity(),
            fragment.resources.getString(R.string.camera_open_successfully),
            Toast.LENGTH_LONG
        ).show()
    }
}
