// Stand-in for the FaceUnity SDK's FURenderKit and texture drawer; no FaceUnity here.
package com.faceunity.core.faceunity

/** The render kit: b is the face beauty it applies. */
class RenderKit {
    class Beauty {
        @JvmField var blurType = 2
        fun setParam(value: Int, key: String) {}
        fun updateBlurMode(light: Boolean) {}
    }

    @JvmField var b: Beauty? = null

    /** Tells the kit the render mode changed. */
    fun c() {}
}

/** Draws a texture on the current surface: nothing here. */
class TextureDrawer {
    fun drawFrame(textureId: Int, texMatrix: FloatArray, mvpMatrix: FloatArray, width: Int, height: Int) {}
}
