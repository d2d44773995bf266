// Stand-in for media3 effect / muxer pipeline internals that report errors to a listener, reached
// only from kinds 24-28 of androidx.media3.transformer.n0_2.
package util

class IndexedEntry(@JvmField val index: Int, @JvmField val value: Any?)
