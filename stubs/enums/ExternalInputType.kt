// Stand-in for the FaceUnity SDK's input source enum (FUExternalInputEnum).
package enums

enum class ExternalInputType {
    EXTERNAL_INPUT_TYPE_NONE,
    EXTERNAL_INPUT_TYPE_CAMERA,
    EXTERNAL_INPUT_TYPE_IMAGE,
    EXTERNAL_INPUT_TYPE_VIDEO
}
