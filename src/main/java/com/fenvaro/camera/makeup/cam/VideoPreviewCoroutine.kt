/*
 * Preloads a video URI through Glide, then passes the activity, the URI, the file path and the
 * current scaffold value to v_2.n.
 */
package com.fenvaro.camera.makeup.cam

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

internal class VideoPreviewCoroutine(
    private val fragment: CameraFragment,
    private val videoUri: Uri,
    private val videoFilePath: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns without doing anything when the fragment has no activity attached.
        val activity = fragment.activity ?: return

        val uri = videoUri

        val filePath = videoFilePath

        val context = fragment.requireContext()
        // Preloads the video with Glide before opening the preview.
        com.bumptech.glide.Glide.with(context).asDrawable().load(uri).preload()
        // scaffold must already hold a value, or the !! throws.
        val value = fragment.previewViewModel.scaffold.value!!
        androidx.work.impl.v_2.n(activity, 2, uri, filePath, value)
    }
}
