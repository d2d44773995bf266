/*
 * Holds the dao, configuration, context and the selected sticker list, which
 * StickerSelectionMerger reads and replaces on each merge; an empty list means no selection has
 * been made yet.
 */
package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import com.fenvaro.camera.makeup.core.AppConfigures
import com.fenvaro.camera.makeup.data.StickerDao
import makeup.entity.StickerEntity

class StickerSourceState(
    val dao: StickerDao,
    val appConfigures: AppConfigures,
    val context: Context
) {

    val selectedStickers = ArrayList<StickerEntity>()
}
