// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package render

import android.opengl.EGLContext
import android.view.Surface

/** A renderer drawing into its own frame buffers (textureIds, frameBufferIds) of width x height. */
open class TextureRenderer(@JvmField val width: Int, @JvmField val height: Int) : BaseRenderer() {
    @JvmField val textureIds = IntArray(1)
    @JvmField val frameBufferIds = IntArray(1)
    @JvmField var program: gl.ShaderProgram? = null
    @JvmField var surface: Surface? = null
    @JvmField var contextHolder: ContextHolder? = null

    /** Hands the GL context, texture and surface to a waiting thread under lock. */
    class ContextHolder {
        @JvmField val lock = Any()
        @JvmField var released = false
        @JvmField var eglContext: EGLContext? = null
        @JvmField var textureId = 0
        @JvmField var surface: Surface? = null
        @JvmField var ready = false
        @JvmField val transformMatrix = FloatArray(16)
        @JvmField val mvpMatrix = FloatArray(16)
    }
}
