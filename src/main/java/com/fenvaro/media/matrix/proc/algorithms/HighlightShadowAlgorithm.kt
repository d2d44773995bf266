/*
 * Exposes CachedAlgorithm's cache as params, and setIntensity stores a float there under
 * "intensity"; the key defaults to BASE_HIGHLIGHT_SHADOW.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

class HighlightShadowAlgorithm(type: AlgorithmKey = AlgorithmType.BASE_HIGHLIGHT_SHADOW) : CachedAlgorithm(type) {
    val params: AlgorithmParams
        get() = cache

    fun setIntensity(intensity: Float) {
        cache.setParameterFloat("intensity", intensity)
    }
}
