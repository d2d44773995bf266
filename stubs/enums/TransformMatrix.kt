// Stand-in for the FaceUnity SDK's texture transform enum (FUTransformMatrixEnum).
package enums

enum class TransformMatrix {
    CCROT0,
    CCROT90,
    CCROT180,
    CCROT270,
    CCROT0_FLIPVERTICAL,
    CCROT0_FLIPHORIZONTAL
}
