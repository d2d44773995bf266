// Stand-in for a media playback library internal (a session and its listeners); only unreached
// kinds of app.delegate.TaggedDelegate use it.
package playback

class PlaybackError(message: String?) : Exception(message)
