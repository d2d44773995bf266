/*
 * Maps each emitted list of sticker entities to GenericSticker models and forwards the list,
 * taking the configuration and context from a BackgroundDao.
 */
package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import app.adapters.TemplateUtils
import app.sticker.GenericSticker
import background.BackgroundDao
import com.fenvaro.camera.makeup.core.AppConfigures
import kotlinx.coroutines.flow.FlowCollector
import makeup.entity.StickerEntity

class StickerResourceFlowMapper(
    private val downstream: FlowCollector<List<GenericSticker>>,
    private val backgroundDao: BackgroundDao,
) : FlowCollector<List<StickerEntity>> {

    override suspend fun emit(value: List<StickerEntity>) {
        downstream.emit(
            value.map {
                // Both values are read again for every list, so changes on backgroundDao apply to
                // the next emission; values of other types make the casts throw
                // ClassCastException.
                TemplateUtils.toStickerModel(
                it,
                    backgroundDao.appConfigures as AppConfigures,
                    backgroundDao.context as Context
                )
            }
        )
    }
}
