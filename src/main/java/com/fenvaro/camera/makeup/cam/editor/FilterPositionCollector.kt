/*
 * Forwards, for each emitted list, only the element at the intent's filter position, or null when
 * that index is out of range.
 */
package com.fenvaro.camera.makeup.cam.editor

import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import kotlinx.coroutines.flow.FlowCollector

class FilterPositionCollector(val upstream: FlowCollector<Any?>, val filterIntent: FilterIntent) :
    FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) = upstream.emit(value.getOrNull(filterIntent.filterPosition))
}
