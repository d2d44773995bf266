// Stand-in for the FaceUnity SDK's render output texture; no FaceUnity here.
package render

class ResultTexture(@JvmField val textureId: Int, @JvmField val width: Int, @JvmField val height: Int)
