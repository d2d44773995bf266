/*
 * Passes each emitted list on to the wrapped collector only when it holds at least one element.
 */
package com.fenvaro.camera.makeup.cam.editor

import kotlinx.coroutines.flow.FlowCollector

class ListNotEmptyCollector(val upstream: FlowCollector<List<*>>) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        if (value.isNotEmpty()) {
            upstream.emit(value)
        }
    }
}
