// Stand-in for the FaceUnity camera renderer's frame request (the SDK is not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package gl

import camera.CameraFacing
import camera.Rotation

class InputSource(@JvmField val texture: Int, @JvmField val data: ByteArray?, @JvmField val format: Int)

class OutputTarget(@JvmField val texture: Int, @JvmField val framebuffer: Int)

class RenderRequest(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var input: InputSource? = null
    @JvmField var output: OutputTarget? = null
    @JvmField val config = Config()

    class Config {
        @JvmField var filterMode: Int = 0
        @JvmField var orientation: Int = 0
        @JvmField var outputMode: Int = 0
        @JvmField var facing: CameraFacing? = null
        @JvmField var rotation: Rotation? = null

        fun applyRotation(rotation: Rotation) {}
    }
}
