// Stand-in for an ExoPlayer value holder (volume), reached only from kind 20 of
// androidx.media3.transformer.n0_2.
package util

class ValueHolder(@JvmField var value: Any?, @JvmField val listener: Any?)
