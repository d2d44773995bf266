// Stand-in for the FaceUnity SDK's rendered output texture: the GL texture id and its size.
package entity

class OutputTexture(val texId: Int, val width: Int, val height: Int)
