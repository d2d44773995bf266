// Stand-in for Lottie's package-private keyframe parsing (com.airbnb.lottie.parser), reached only from
// the static helpers merged into com.bumptech.glide.f, which nothing in the app calls.
package parsing

import com.airbnb.lottie.LottieComposition
import frame.ValueFrame
import json.Reader

object KeyframeListParser {
    @JvmStatic
    fun parse(
        reader: Reader,
        composition: LottieComposition,
        scale: Float,
        valueParser: Any,
        multiDimensional: Boolean,
    ): MutableList<ValueFrame> = ArrayList()
}
