/*
 * Exposes CachedAlgorithm's cache as params; the key defaults to BASE_VIGNETTE.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class VignetteAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_VIGNETTE) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
