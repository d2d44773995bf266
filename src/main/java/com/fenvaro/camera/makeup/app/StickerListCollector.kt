/*
 * Passes every sticker list the view model emits to the adapter, collecting only while the
 * fragment's lifecycle is at least STARTED and suspending meanwhile.
 */
package com.fenvaro.camera.makeup.app

import adapters.StickerListAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

internal suspend fun collectStickerList(fragment: HomeFragment,stickerListAdapter: StickerListAdapter){
    fragment.viewModel.stickerList
        .flowWithLifecycle(fragment.lifecycle, Lifecycle.State.STARTED)
        .collect { stickerList ->
            stickerListAdapter.submitList(stickerList)
        }
}
