/*
 * Exposes CachedAlgorithm's cache as params; the key defaults to BASE_SKETCH.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class SketchAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_SKETCH) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
