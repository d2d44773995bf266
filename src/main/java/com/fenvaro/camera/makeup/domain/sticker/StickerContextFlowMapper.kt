/*
 * Collects lists of sticker entities and emits them downstream as GenericSticker lists, converting
 * each entity with TemplateUtils.toStickerModel in input order.
 */
package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import androidx.work.impl.model.z_2
import app.adapters.TemplateUtils
import app.sticker.GenericSticker
import com.fenvaro.camera.makeup.core.AppConfigures
import kotlinx.coroutines.flow.FlowCollector
import makeup.entity.StickerEntity

class StickerContextFlowMapper(
    private val downstream: FlowCollector<List<GenericSticker>>,
    private val placementInfo: z_2,
) : FlowCollector<List<StickerEntity>> {

    override suspend fun emit(value: List<StickerEntity>) {
        downstream.emit(
            value.map {
                // The configuration and context are read from placementInfo's c and d values on
                // every emit; if those hold other types, the casts throw ClassCastException.
                TemplateUtils.toStickerModel(
                it,
                    placementInfo.c as AppConfigures,
                    placementInfo.d as Context
                )
            }
        )
    }
}
