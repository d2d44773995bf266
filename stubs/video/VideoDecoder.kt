// Stand-in for the FaceUnity SDK's video decoder pieces (no FaceUnity SDK here), reached only from
// kind 9 of androidx.media3.exoplayer.w_2.
package video

import android.opengl.EGL14
import android.opengl.EGLContext
import android.os.Handler

class VideoDecoder {
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField var sharedContext: EGLContext = EGL14.EGL_NO_CONTEXT
    @JvmField var transformMatrix = FloatArray(16)
    @JvmField var textureIds = IntArray(1)
    @JvmField var framebufferIds = IntArray(1)
    @JvmField var state = 0
    @JvmField var callback: Any? = null
    @JvmField var isFrontCam = false
    @JvmField var handler: Handler? = null
}
