/*
 * Exposes CachedAlgorithm's cache as params; key defaults to BASE_FOG.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class FogAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_FOG) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
