// Stand-in for the FaceUnity SDK's render frame data (FURenderFrameData); no FaceUnity here.
package render.frame

/** The matrices a frame is drawn with. */
class FrameParams {
    @JvmField var projectionMatrix = FloatArray(16)
    @JvmField var viewMatrix = FloatArray(16)
    @JvmField var texMatrix = FloatArray(16)
}
