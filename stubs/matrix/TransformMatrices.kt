// Stand-in for the FaceUnity renderer's transform matrices (the SDK is not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package matrix

object TransformMatrices {
    @JvmStatic
    fun compute(viewWidth: Int, viewHeight: Int, frameWidth: Int, frameHeight: Int): FloatArray = FloatArray(16)

    @JvmStatic
    fun compute(viewWidth: Float, viewHeight: Float, frameWidth: Int, frameHeight: Int): FloatArray = FloatArray(16)
}
