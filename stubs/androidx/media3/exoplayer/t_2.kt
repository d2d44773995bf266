// Stand-in for the ExoPlayer listener event that carries a changed device volume, reached only
// from kind 20 of androidx.media3.transformer.n0_2.
package androidx.media3.exoplayer

class t_2(@JvmField val volume: Int, @JvmField val kind: Int)
