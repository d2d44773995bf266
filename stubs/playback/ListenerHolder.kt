// Stand-in for a media playback library internal (a session and its listeners); only unreached
// kinds of app.delegate.TaggedDelegate use it.
package playback

import java.util.concurrent.Executor

/** One listener and the executor its events run on. */
class ListenerHolder(@JvmField val listener: Any?, @JvmField val executor: Executor)
