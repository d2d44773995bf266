/*
 * Exposes CachedAlgorithm's cache as params; the key defaults to BASE_GRAIN.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class GrainAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_GRAIN) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
