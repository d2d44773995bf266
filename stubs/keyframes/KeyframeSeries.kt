// Stand-in for Lottie's package-private keyframe parsing (com.airbnb.lottie.parser), reached only from
// the static helpers merged into com.bumptech.glide.f, which nothing in the app calls.
package keyframes

import frame.ValueFrame

class KeyframeSeries(@JvmField val keyframes: List<ValueFrame>, @JvmField val type: Int)
