// Stand-in for a media playback library internal (a session and its listeners); only unreached
// kinds of app.delegate.TaggedDelegate use it.
package playback

import java.util.concurrent.CopyOnWriteArraySet

class PlaybackSession {
    @JvmField
    val listeners = CopyOnWriteArraySet<ListenerHolder>()

    @JvmField
    var itemListener: MediaItemListener = MediaItemListener { }
}
