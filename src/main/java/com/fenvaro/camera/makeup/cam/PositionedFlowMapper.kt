package com.fenvaro.camera.makeup.cam

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the values of [upstream] on, by kind. Kinds 5 and 3 (the editor page's and the editor's look
 * intent): only loaded (non-empty) lists, so a first() waits for the look groups instead of taking the
 * empty start value. Other kinds pass every value.
 */
class PositionedFlowMapper<T>(private val upstream: Flow<T>, private val kind: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect { value ->
            if ((kind != 5 && kind != 3) || (value as? Collection<*>)?.isNotEmpty() != false) {
                collector.emit(value)
            }
        }
    }
}
