// Stand-in for Lottie's package-private keyframe parsing (com.airbnb.lottie.parser), reached only from
// the static helpers merged into com.bumptech.glide.f, which nothing in the app calls.
package json

import java.io.IOException

class ReadException(message: String?) : IOException(message)
