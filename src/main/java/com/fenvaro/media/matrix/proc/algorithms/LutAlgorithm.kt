/*
 * Exposes CachedAlgorithm's cache as params; key defaults to BASE_LUT.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class LutAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_LUT) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
