// Stand-in for a media playback library internal (a session and its listeners); only unreached
// kinds of app.delegate.TaggedDelegate use it.
package playback

/** Delivers a start (0) or stop (1) event to one listener. */
class ListenerCallTask(@JvmField val holder: ListenerHolder, @JvmField val listener: Any?, @JvmField val kind: Int) :
    Runnable {
    override fun run() {}
}
