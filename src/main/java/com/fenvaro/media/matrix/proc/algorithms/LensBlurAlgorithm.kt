/*
 * Exposes CachedAlgorithm's cache as params; the key defaults to BASE_LENS_BLUR.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class LensBlurAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_LENS_BLUR) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
