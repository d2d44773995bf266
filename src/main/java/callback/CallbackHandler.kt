package callback

import android.media.MediaPlayer
import android.os.Handler

/**
 * The music filter's player worker: the thread handler that MusicTask runs on, the player of the
 * current music and the listener told about playback; callback is the controller's tick.
 */
class CallbackHandler(val kind: Int, val looping: Boolean) {
    var callback: Any? = null
    var handler: Handler? = null
    var listener: Any? = null
    var player: MediaPlayer? = null
}
