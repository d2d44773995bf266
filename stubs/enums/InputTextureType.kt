// Stand-in for the FaceUnity SDK's input texture kind enum (FUInputTextureEnum).
package enums

enum class InputTextureType {
    FU_ADM_FLAG_COMMON_TEXTURE,
    FU_ADM_FLAG_EXTERNAL_OES_TEXTURE
}
