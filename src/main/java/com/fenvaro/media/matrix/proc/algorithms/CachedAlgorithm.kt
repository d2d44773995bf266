/*
 * Builds an AlgorithmParams bound to the algorithm's native handle at construction.
 */
package com.fenvaro.media.matrix.proc.algorithms

import parameters.AlgorithmParams

abstract class CachedAlgorithm(key: AlgorithmKey) : Algorithm(key) {
    val cache = AlgorithmParams(handle)
}
