// Stand-in for the FaceUnity SDK's background video decoder holder (no FaceUnity SDK here), reached
// only from kind 9 of androidx.media3.exoplayer.w_2, which nothing in the app constructs.
package data

import android.os.Handler

class BackgroundDao(@JvmField val kind: Int, @JvmField val looping: Boolean) {
    @JvmField var decoder: Any? = null
    @JvmField var listener: Any? = null
    @JvmField var handler: Handler? = null

    /** Starts decoding: nothing to decode here. */
    fun start() = Unit
}
