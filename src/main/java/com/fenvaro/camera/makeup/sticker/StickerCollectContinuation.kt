/*
 * Starts a sticker download and, while the fragment is resumed, reacts to its states by marking
 * the sticker downloaded or showing a short failure toast.
 */
package com.fenvaro.camera.makeup.sticker

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.sticker.GenericSticker
import com.fenvaro.camera.makeup.R
import kotlinx.coroutines.flow.collectLatest

internal suspend fun StickerFragment.collectStickerState(sticker: GenericSticker) {
    // Leaving RESUMED cancels collection and resuming re-collects the upstream; collectLatest
    // cancels any unfinished handler when a newer state arrives, and other state values are
    // ignored.
    viewModel.downloadSticker(requireContext(), sticker)
        .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
        .collectLatest { state: Int ->
            // 2: download finished, 3: download failed
            when (state) {
                2 -> viewModel.onStickerDownloaded(sticker)
                3 -> Toast.makeText(requireContext(), R.string.sticker_templete_download_failed, Toast.LENGTH_SHORT).show()
            }
        }
}
