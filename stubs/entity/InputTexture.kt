// Stand-in for the FaceUnity SDK's input texture (FUTexture): a GL texture id and its kind.
package entity

import enums.InputTextureType

class InputTexture(val type: InputTextureType, val texId: Int)
