// Stand-in for a media playback library internal (a session and its listeners); only unreached
// kinds of app.delegate.TaggedDelegate use it.
package playback

/** Delivers an error to one listener. */
class ErrorTask(
    @JvmField val holder: ListenerHolder,
    @JvmField val kind: Int,
    @JvmField val listener: Any?,
    @JvmField val error: Exception
) : Runnable {
    override fun run() {}
}
