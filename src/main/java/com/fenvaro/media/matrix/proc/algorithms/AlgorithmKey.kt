package com.fenvaro.media.matrix.proc.algorithms

/** The name the bridge creates an algorithm by. */
interface AlgorithmKey {
    val key: String
}
