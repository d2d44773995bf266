/*
 * Exposes CachedAlgorithm's cache as params; the caller must pass the key.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class VibranceAlgorithm(type: AlgorithmKey) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache
}
