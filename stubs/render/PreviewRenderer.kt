// Stand-in for the FaceUnity camera renderer (the SDK is not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package render

import android.opengl.GLSurfaceView
import camera.CameraFacing
import gl.RenderRequest

class PreviewRenderer {
    @JvmField val lock = Any()
    @JvmField var previewWidth: Int = 0
    @JvmField var previewHeight: Int = 0
    @JvmField var viewWidth: Int = 0
    @JvmField var viewHeight: Int = 0
    @JvmField var transformMatrix: FloatArray? = null
    @JvmField val frameInfo = FrameInfo()
    @JvmField var inputTexture: Int = 0
    @JvmField var outputTexture: Int = 0
    @JvmField var outputFramebuffer: Int = 0
    @JvmField var filterMode: Int = 0
    @JvmField var outputMode: Int = 0
    @JvmField var activeMatrix: FloatArray = FloatArray(16)
    @JvmField var frontMatrix: FloatArray = FloatArray(16)
    @JvmField var backMatrix: FloatArray = FloatArray(16)
    @JvmField var renderRequest: RenderRequest? = null
    @JvmField var frameReady: Boolean = false
    @JvmField var surfaceView: GLSurfaceView? = null
    @JvmField val cameraSession = CameraSession()

    class FrameInfo {
        @JvmField var facing: CameraFacing? = null
        @JvmField var width: Int = 0
        @JvmField var height: Int = 0
    }

    class CameraSession {
        @JvmField var controller: Any? = null
    }
}
