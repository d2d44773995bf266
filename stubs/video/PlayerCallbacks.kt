// Stand-in: only camera.task.MediaRunnable, which nothing in the app constructs, reaches it.
// A video view's player callbacks: player info events go to its onInfoListener.
package video

import android.media.MediaPlayer

class PlayerCallbacks(@JvmField val videoView: VideoHost) {
    class VideoHost(@JvmField val onInfoListener: MediaPlayer.OnInfoListener)
}
