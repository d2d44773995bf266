/*
 * Builds the sticker list to show from free and pro candidates and stores it in the shared
 * StickerSourceState. The first call draws a random mix, and later calls keep that mix in the same
 * order using fresh entities. The result is mapped with the state's configuration and context.
 */
package com.fenvaro.camera.makeup.domain.sticker

import app.adapters.TemplateUtils
import app.sticker.GenericSticker
import makeup.entity.StickerEntity

class StickerSelectionMerger(private val state: StickerSourceState) {

    suspend fun merge(
        allFreeStickers: List<StickerEntity>,
        allProStickers: List<StickerEntity>
    ): List<GenericSticker> {
        val combinedList = arrayListOf<StickerEntity>()

        // If either list is empty, nothing is picked, the stored selection is cleared and an empty
        // list is returned.
        if (allFreeStickers.isNotEmpty() && allProStickers.isNotEmpty()) {
            if (state.selectedStickers.isEmpty()) {
                val selectedFreeStickers: MutableList<StickerEntity>

                // Takes the first ten free stickers not flagged pro, in input order, plus ten
                // shuffled pro ones. For example, 22 non-pro and 4 pro give 14 stickers, which are
                // then shuffled.
                val nonProStickers = allFreeStickers.filterNot { it.isPro }
                selectedFreeStickers =
                    if (nonProStickers.size > 10)
                        nonProStickers.subList(0, 10).toMutableList()
                    else
                        nonProStickers.toMutableList()

                if (allProStickers.size > 10) {
                    selectedFreeStickers += allProStickers.shuffled().subList(0, 10)
                } else {
                    selectedFreeStickers += allProStickers
                }

                combinedList += selectedFreeStickers
                combinedList.shuffle()
            } else {
                // Keep the previous selection order, using the latest sticker data
                val map = (allFreeStickers + allProStickers)
                    .associateBy { it.stickerId }

                // Matches by stickerId. A sticker that is no longer present is dropped and new
                // ones are not added; for a duplicate id the pro entry wins, because associateBy
                // keeps the last one.
                for (selectedSticker in state.selectedStickers) {
                    val matchedSticker =
                        map[selectedSticker.stickerId]
                    matchedSticker?.let { combinedList += it }
                }
            }
        }

        state.selectedStickers.clear()
        state.selectedStickers.addAll(combinedList)

        return combinedList.map {
            TemplateUtils.toStickerModel(
                it,
                state.appConfigures,
                state.context
            )
        }
    }
}
