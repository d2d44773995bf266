// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package preview

/** Draws the camera texture (textureId) with its matrices once a frame size (frameInfo.a) is known. */
open class PreviewRenderer {
    class FrameHolder {
        @JvmField var a: Any? = null
    }

    fun interface Drawer {
        fun drawTexture(textureId: Int, mvpMatrix: FloatArray, texMatrix: FloatArray, width: Int, height: Int)
    }

    @JvmField val frameInfo = FrameHolder()
    @JvmField var drawer: Drawer = Drawer { _, _, _, _, _ -> }
    @JvmField var textureId = 0
    @JvmField val mvpMatrix = FloatArray(16)
    @JvmField val texMatrix = FloatArray(16)

    open fun finish() {
        android.opengl.GLES20.glFinish()
    }
}
