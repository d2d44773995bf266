package com.fenvaro.camera.makeup.data

/**
 * The owner of a filter-list flow; source is where its filters come from.
 */
interface MeasureHeightsTask {
    val source: Any?
}
