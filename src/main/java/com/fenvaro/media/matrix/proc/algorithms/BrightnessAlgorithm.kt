/*
 * Exposes CachedAlgorithm's cache as params; the key defaults to BASE_BRIGHTNESS.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class BrightnessAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_BRIGHTNESS) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
