// Stand-in for the FaceUnity SDK's bundle reference: the path of an effect bundle file.
package model

data class BundleRef(val path: String)
