// Stand-in for the FaceUnity SDK's render input data (FURenderInputData); no FaceUnity here.
package render.frame

/** One frame handed to the renderer: its size, and its pixels or texture. */
class FrameInfo(@JvmField var width: Int, @JvmField var height: Int) {
    class ImageBuffer(@JvmField var buffer: ByteArray?)

    class Texture(@JvmField var textureId: Int)

    @JvmField var imageBuffer: ImageBuffer? = null
    @JvmField var texture: Texture? = null
}
