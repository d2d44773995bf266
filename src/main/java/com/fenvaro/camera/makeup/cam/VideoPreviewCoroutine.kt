package com.fenvaro.camera.makeup.cam

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

internal class VideoPreviewCoroutine(
    private val fragment: CameraFragment,
    private val videoUri: Uri,
    private val videoFilePath: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns quietly without an activity. The later requireContext relies on the fragment
        // still being attached.
        val activity = fragment.activity ?: return

        val uri = videoUri

        val filePath = videoFilePath

        val context = fragment.requireContext()
        // Starts a Glide load of the video into a target before opening the preview.
        val request = com.bumptech.glide.b_2.c(context).f(context).c().N(uri)
        request.J(
            a3.c_2(request.w), null, request, d3.f.a
        )
        // The !! throws NullPointerException if the scaffold state is still null at this point.
        val value = fragment.getPreviewViewModel().scaffoldHolder.state.value!!
        androidx.work.impl.v_2.n(activity, 2, uri, filePath, value)
    }
}
