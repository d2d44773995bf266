// Stand-in for the FaceUnity SDK's render input data (FURenderInputData): the frame size, its
// texture and the render settings handed to the native renderer.
package entity

import camera.CameraFacing
import enums.ExternalInputType
import enums.TransformMatrix

class RenderInput(val width: Int, val height: Int) {
    var texture: InputTexture? = null
    val renderConfig = RenderConfig()

    class RenderConfig {
        var externalInputType: ExternalInputType = ExternalInputType.EXTERNAL_INPUT_TYPE_CAMERA
        var cameraFacing: CameraFacing = CameraFacing.CAMERA_FRONT
        var inputMatrix: TransformMatrix = TransformMatrix.CCROT0
        var inputBufferMatrix: TransformMatrix = TransformMatrix.CCROT0
        var outputMatrix: TransformMatrix = TransformMatrix.CCROT0
        var outputMatrixEnabled = false

        /** Sets the matrix of the input texture and of the input buffer together. */
        fun updateInputMatrix(matrix: TransformMatrix) {
            inputMatrix = matrix
            inputBufferMatrix = matrix
        }
    }
}
