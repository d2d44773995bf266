// Stand-in for Lottie's package-private keyframe parsing (com.airbnb.lottie.parser), reached only from
// the static helpers merged into com.bumptech.glide.f, which nothing in the app calls.
package curve

class CurveValue(@JvmField val points: FloatArray) {
    /** The curve sampled at the given positions. */
    fun resampled(times: FloatArray): CurveValue = CurveValue(times.copyOf())
}
