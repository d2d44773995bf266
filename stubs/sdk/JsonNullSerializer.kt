// Stand-in for the FaceUnity SDK's native item-parameter calls (no FaceUnity SDK here): the
// parameters go nowhere.
package sdk

object JsonNullSerializer {
    @JvmStatic fun itemSetParam(handle: Int, key: String, value: Double) = Unit
    @JvmStatic fun itemSetParamString(handle: Int, key: String, value: String) = Unit
    @JvmStatic fun itemSetParamArray(handle: Int, key: String, value: DoubleArray) = Unit
}
