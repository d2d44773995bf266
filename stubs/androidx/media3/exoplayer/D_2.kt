// Stand-in for media3's ExoPlayerImpl internals (the audio session set-up), reached only from kind
// 0 of androidx.media3.exoplayer.w_2, which nothing in the app constructs. The app's players are
// the library's own ExoPlayer, never this class.
package androidx.media3.exoplayer

import android.content.Context

open class D_2(@JvmField val f: Context) {
    /** The player's audio session id and the handler its listeners are told on. */
    class AudioSessionHolder {
        @JvmField var audioSessionId: Int = 0
        @JvmField var handlerWrapper: Any? = null
    }

    @JvmField
    val G = AudioSessionHolder()
}
