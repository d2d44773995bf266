// Stand-in for an event player; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package player

import events.TimedEventListener

class EventPlayer {
    @JvmField var running: Boolean = false
    @JvmField val host = Host()

    class Host {
        @JvmField var listener: TimedEventListener? = null
    }

    fun refresh() {}
}
