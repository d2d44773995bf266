/*
 * Lists under six items come back unchanged; otherwise six consecutive items from a random start,
 * e.g. nine items allow starts 0 to 3.
 */
package com.fenvaro.camera.makeup.app

import app.filter2.LookBean
import kotlin.random.Random

internal suspend fun List<LookBean>.sampleSubList(originalListSum: Long): List<LookBean> {
    return if (this.size < 6) {
        this
    } else {
        val advertisePosition = Random(System.nanoTime()).nextInt(0, this.size-5)
        this.subList(advertisePosition, advertisePosition + 6)
    }
}
