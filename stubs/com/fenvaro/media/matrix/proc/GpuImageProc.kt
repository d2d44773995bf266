// Stand-in for the native GPU image-processing library's processor object (JNI side): no GPU here.
// It holds a handle, the attached algorithms and the render switch; images pass through unchanged.
package com.fenvaro.media.matrix.proc

import android.graphics.Bitmap
import com.fenvaro.media.matrix.proc.algorithms.Algorithm

class GpuImageProc(val callback: ResultCallback?) {

    /** Receives a bitmap the processor rendered after sendGpuImageProcBitmap. */
    fun interface ResultCallback {
        fun onResult(bitmap: Bitmap?)
    }

    val nativeHandle: Long = nextHandle++

    @Volatile
    var isReleased = false

    var renderEnabled = true
        private set

    val algorithms = ArrayList<Algorithm>()

    init {
        GpuImageProcNativeBridge.register(this)
    }

    fun addAlgorithm(algorithm: Algorithm) {
        check(!isReleased) { "GpuImageProc has released, not allow AddAlgorithm." }
        algorithm.isAdded = true
        if (!algorithms.contains(algorithm)) algorithms.add(algorithm)
    }

    fun setRenderEnabled(enabled: Boolean) {
        renderEnabled = enabled
    }

    private companion object {
        var nextHandle = 1L
    }
}
