/*
 * Chooses the sticker stream for one category and feeds each emitted list into the adapter while
 * the fragment is at least started.
 */
package com.fenvaro.camera.makeup.sticker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.sticker.adapter.StickerAdapter2
import com.fenvaro.camera.makeup.domain.data.StickerCategory

internal suspend fun StickerFragment.loadStickerCategory(
    category: StickerCategory,
    adapter: StickerAdapter2,
) {
    // The three fixed names map to dedicated view model streams; any other name goes to zip, so
    // "cute" collects viewModel.zip("cute").
    val flow = when (category.name) {
        "hot" -> viewModel.hotStickers
        "my" -> viewModel.myStickers
        "latest" -> viewModel.latestStickers
        else -> viewModel.zip(category.name)
    }
    // Collection stops below STARTED and restarts on return; the adapter-first collector
    // constructor selects list mode.
    flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
        .collect(
            StickerStateCollector(
                adapter,
                this,
                category,
            )
        )
}
