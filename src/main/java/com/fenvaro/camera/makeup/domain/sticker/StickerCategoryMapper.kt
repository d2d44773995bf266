/*
 * Turns a flow of category entities into domain StickerCategory lists. Each incoming list is
 * mapped element by element, and the result goes downstream as one list in the same order.
 */
package com.fenvaro.camera.makeup.domain.sticker

import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.flow.FlowCollector

class StickerCategoryMapper(
    private val downstream: FlowCollector<List<StickerCategory>>,
) : FlowCollector<List<StickerCategoryEntity>> {

    override suspend fun emit(value: List<StickerCategoryEntity>) {
        // Every category starts with its last flag set to false, and an empty input list emits an
        // empty list.
        val list = value.map {
            StickerCategory(
                it.name,
                it.title,
                it.order,
                it.stickerCount,
                false
            )
        }
        downstream.emit(list)
    }
}
