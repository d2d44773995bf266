/*
 * Exposes CachedAlgorithm's cache as params; the key defaults to BASE_CURVES.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class CurvesAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_CURVES) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
