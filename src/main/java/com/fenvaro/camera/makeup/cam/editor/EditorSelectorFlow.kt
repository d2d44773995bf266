package com.fenvaro.camera.makeup.cam.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the values of [upstream] on, by kind. Kind 1: only loaded (non-empty) lists, so a first()
 * waits for the skin list instead of taking the empty start value. Other kinds pass every value.
 */
class EditorSelectorFlow<T>(private val upstream: Flow<T>, private val kind: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect { value ->
            if (kind != 1 || (value as? Collection<*>)?.isNotEmpty() != false) {
                collector.emit(value)
            }
        }
    }
}
