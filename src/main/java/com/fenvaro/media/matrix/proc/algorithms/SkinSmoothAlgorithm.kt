/*
 * Exposes CachedAlgorithm's cache as params; the key defaults to BASE_SKIN_SMOOTH.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class SkinSmoothAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_SKIN_SMOOTH) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
