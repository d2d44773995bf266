// Stand-in for the FaceUnity SDK's video decoder pieces (no FaceUnity SDK here), reached only from
// kind 9 of androidx.media3.exoplayer.w_2.
// It is the decoder's frame callback, bound to its owner.
package media

class MP4input(@JvmField val owner: Any?, @JvmField val kind: Int)
