// Stand-in for the native GPU image-processing library (JNI bridge): no GPU here. Handles are plain
// counters; parameters are kept in memory and images pass through unchanged. Each render keeps the
// parameters its processor's algorithms had, as what the GPU would have drawn with.
package com.fenvaro.media.matrix.proc

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object GpuImageProcNativeBridge {
    private val nextHandle = AtomicLong(1)
    private val frames = ConcurrentHashMap<Long, Bitmap>()
    private val parameters = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    private val keys = ConcurrentHashMap<Long, String>()
    private val processors = ConcurrentHashMap<Long, GpuImageProc>()
    @Volatile private var rendered: Map<String, Map<String, Any?>> = emptyMap()

    /** One render: the picture (and its size then) and the parameters its algorithms had, by key. */
    class Render(@JvmField val bitmap: Bitmap?, @JvmField val width: Int, @JvmField val height: Int, @JvmField val parameters: Map<String, Map<String, Any?>>)

    /** Every render, in order, while a caller sets this list (null: none is kept). */
    @JvmField @Volatile var renders: MutableList<Render>? = null

    @JvmStatic
    fun createAlgorithm(key: String, owner: Any?): Long {
        val handle = nextHandle.getAndIncrement()
        parameters[handle] = ConcurrentHashMap()
        keys[handle] = key
        return handle
    }

    @JvmStatic
    fun invalidateAlgorithm(handle: Long) {}

    @JvmStatic
    fun removeAlgorithm(procHandle: Long, algorithmHandle: Long) {
        parameters.remove(algorithmHandle)
    }

    @JvmStatic
    fun setParameterFloat(handle: Long, name: String, value: Float) = put(handle, name, value)

    @JvmStatic
    fun setParameterInt(handle: Long, name: String, value: Int) = put(handle, name, value)

    @JvmStatic
    fun setParameterLong(handle: Long, name: String, value: Long) = put(handle, name, value)

    @JvmStatic
    fun setParameterBoolean(handle: Long, name: String, value: Boolean) = put(handle, name, value)

    @JvmStatic
    fun setParameterBuffer(handle: Long, name: String, value: ByteArray?) = put(handle, name, value)

    private fun put(handle: Long, name: String, value: Any?) {
        val values = parameters.getOrPut(handle) { ConcurrentHashMap() }
        if (value == null) values.remove(name) else values[name] = value
    }

    fun register(proc: GpuImageProc) {
        processors[proc.nativeHandle] = proc
    }

    /** The parameters the last render gave its algorithm of [key] ("vignette", "curves", ...), or null when it had none. */
    @JvmStatic
    fun renderedParameters(key: String): Map<String, Any?>? = rendered[key]

    /** A frame of the bitmap; a missing bitmap (a resource that decodes to none) gives a frame with no picture. */
    @JvmStatic
    fun createImageFrameFromBitmap(bitmap: Bitmap?): Long {
        val handle = nextHandle.getAndIncrement()
        if (bitmap != null) frames[handle] = bitmap
        return handle
    }

    @JvmStatic
    fun getImageFrameWidth(handle: Long): Int = frames[handle]?.width ?: 0

    @JvmStatic
    fun getImageFrameHeight(handle: Long): Int = frames[handle]?.height ?: 0

    @JvmStatic
    fun releaseImageFrame(handle: Long) {
        frames.remove(handle)
    }

    /** No GPU: the bitmap is left as it is; the processor's algorithms' parameters are kept as the render's. */
    @JvmStatic
    fun applyGpuImageProcBitmap(procHandle: Long, bitmap: Bitmap?) {
        rendered = processors[procHandle]?.algorithms.orEmpty().associate { keys[it.handle].orEmpty() to HashMap(parameters[it.handle].orEmpty()) }
        renders?.add(Render(bitmap, bitmap?.width ?: 0, bitmap?.height ?: 0, rendered))
    }

    /** No GPU: the bitmap is left as it is. */
    @JvmStatic
    fun sendGpuImageProcBitmap(procHandle: Long, bitmap: Bitmap?) {}

    @JvmStatic
    fun releaseGpuImageProc(procHandle: Long) {
        processors.remove(procHandle)
    }
}
