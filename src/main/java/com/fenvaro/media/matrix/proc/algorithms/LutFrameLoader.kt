/*
 * Loads a LUT image resource and hands it to the owning LUT algorithm's cached parameters.
 * Decoding runs on the IO dispatcher. The resulting frame handle is then written under "lut_frame"
 * back in the caller's coroutine context, so load must be called from a coroutine.
 */
package com.fenvaro.media.matrix.proc.algorithms

import android.content.res.Resources
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.base.BitmapFrameLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LutFrameLoader(
    private val resources: Resources,
    private val lutResId: Int,
    private val owner: LutAlgorithm,
) {

    suspend fun load() {
        val frame = withContext(Dispatchers.IO) {
            BitmapFrameLoader.load(resources, lutResId)
        }

        GpuImageProcNativeBridge.setParameterLong(
            owner.cache.handle,
            "lut_frame",
            frame.handle,
        )
    }
}
