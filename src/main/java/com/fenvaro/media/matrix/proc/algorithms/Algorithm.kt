package com.fenvaro.media.matrix.proc.algorithms

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

abstract class Algorithm(key: AlgorithmKey) {
    /**
     * The bridge receives `this` while the constructor is still running, so no subclass property
     * is initialized at that point.
     */
    val handle = GpuImageProcNativeBridge.createAlgorithm(key.key, this)
    open var ready = true

    /** Whether the algorithm is currently attached to a processor. */
    var isAdded = false
}
