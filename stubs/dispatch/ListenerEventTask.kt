// Stand-in for a media playback library internal (a session and its listeners); only unreached
// kinds of app.delegate.TaggedDelegate use it.
package dispatch

import playback.ListenerHolder

/** Delivers one event with its value to one listener. */
class ListenerEventTask(
    @JvmField val holder: ListenerHolder,
    @JvmField val kind: Int,
    @JvmField val listener: Any?,
    @JvmField val value: Any?
) : Runnable {
    override fun run() {}
}
