/*
 * Looks up a sticker by id, then either applies it at once or downloads it first. During a
 * download it applies the sticker when the flow reports state 2 and shows a toast on state 3.
 */
package com.fenvaro.camera.makeup.cam

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.sticker.GenericSticker

internal class ItemLoadCoroutine(
    private val fragment: CameraFragment,
    private val stickerId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sticker = fragment.lookViewModel.getRepository().loadSticker(stickerId)
        // An unknown id yields null, and the coroutine ends without any feedback.
        if (sticker != null) {
            if (sticker.downloadState == 2) {
                fragment.lookViewModel.applySticker(sticker)
            } else {
                val flow: Flow<Int> = fragment.lookViewModel.downloadSticker(
                    fragment.requireContext(),
                    sticker
                )

                // collectLatest cancels a still-running handler when a newer state arrives, and
                // collection lasts until the download flow completes.
                flow.collectLatest(NetworkLimitToast(fragment, sticker))
            }
        }
    }

    internal class NetworkLimitToast(
        private val fragment: CameraFragment,
        private val sticker: GenericSticker,
    ) : suspend (Int) -> Unit {
        override suspend fun invoke(state: Int) {
            // Any state other than 2 or 3 is ignored, so intermediate values cause no UI change.
            when (state) {
                2 -> {
                    fragment.lookViewModel.applySticker(sticker)
                    return
                }

                3 -> {
                    Toast.makeText(fragment.requireContext(), "网络受限的！", 0).show()
                }
            }
        }
    }
}
