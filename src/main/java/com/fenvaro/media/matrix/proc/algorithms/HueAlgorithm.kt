/*
 * Exposes CachedAlgorithm's cache as hueParams; the key defaults to BASE_HUE.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class HueAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_HUE) : CachedAlgorithm(type) {
    val hueParams: AlgorithmParams
        get() = cache
}
