// Stand-in for the FaceUnity SDK's input buffer format enum (FUInputBufferEnum).
package enums

enum class InputBufferType {
    FU_FORMAT_NV21_BUFFER,
    FU_FORMAT_I420_BUFFER,
    FU_FORMAT_RGBA_BUFFER
}
