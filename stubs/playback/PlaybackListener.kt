// Stand-in for a media playback library internal (a session and its listeners); only unreached
// kinds of app.delegate.TaggedDelegate use it.
package playback

import androidx.media3.common.VideoSize

interface PlaybackListener {
    fun onSizeChanged(size: VideoSize)
    fun onStarted()
    fun onStopped()
    fun onError(error: PlaybackError)
}
