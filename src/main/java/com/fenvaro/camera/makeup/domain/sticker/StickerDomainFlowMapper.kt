/*
 * Does the same entity-to-GenericSticker mapping for a flow, but reads the app configuration and
 * context from an EglCore for each emitted list.
 */
package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import app.adapters.TemplateUtils
import app.sticker.GenericSticker
import com.fenvaro.camera.makeup.core.AppConfigures
import gl.EglCore
import kotlinx.coroutines.flow.FlowCollector
import makeup.entity.StickerEntity

class StickerDomainFlowMapper(
    private val downstream: FlowCollector<List<GenericSticker>>,
    private val eglCore: EglCore,
) : FlowCollector<List<StickerEntity>> {

    override suspend fun emit(value: List<StickerEntity>) {
        downstream.emit(
            value.map {
                // Each upstream list produces exactly one downstream list of the same size and
                // order; the casts throw ClassCastException if eglCore holds other types.
                TemplateUtils.toStickerModel(
                it,
                    eglCore.appConfigures as AppConfigures,
                    eglCore.context as Context
                )
            }
        )
    }
}
