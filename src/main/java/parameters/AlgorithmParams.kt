/*
 * Each setter forwards the handle given at construction, the parameter name and the value to the
 * bridge's matching typed call; nothing is checked or kept here.
 */
package parameters

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

/** Writes the named parameters of one algorithm through the bridge. */
class AlgorithmParams(@JvmField val handle: Long) {

    fun setParameterFloat(name: String, value: Float) {
        GpuImageProcNativeBridge.setParameterFloat(handle, name, value)
    }

    fun setParameterBoolean(name: String, value: Boolean) {
        GpuImageProcNativeBridge.setParameterBoolean(handle, name, value)
    }

    fun setParameterLong(name: String, value: Long) {
        GpuImageProcNativeBridge.setParameterLong(handle, name, value)
    }

    /**
     * A null array is passed on to the bridge as it is.
     */
    fun setParameterBuffer(name: String, value: ByteArray?) {
        GpuImageProcNativeBridge.setParameterBuffer(handle, name, value)
    }
}
