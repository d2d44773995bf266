// Stand-in: only camera.task.MediaRunnable's player-event constructor, which nothing in the app calls, reaches it.
// A video view's player callbacks: player info events go to its onInfoListener.
package video

import android.media.MediaPlayer

class PlayerCallbacks(@JvmField val videoView: VideoHost) {
    class VideoHost(@JvmField val onInfoListener: MediaPlayer.OnInfoListener)
}
