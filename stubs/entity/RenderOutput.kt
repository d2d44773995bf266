// Stand-in for the FaceUnity SDK's render result (FURenderOutputData); a holds the output texture,
// or null when nothing was rendered.
package entity

class RenderOutput(@JvmField val a: OutputTexture?)
