// Stand-in for Lottie's package-private keyframe parsing (com.airbnb.lottie.parser), reached only from
// the static helpers merged into com.bumptech.glide.f, which nothing in the app calls.
package frame

class ValueFrame(@JvmField val startValue: Any?, @JvmField val endValue: Any?)
