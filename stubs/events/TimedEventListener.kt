// Stand-in for an event player's timed event and its listener; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package events

class TimedEvent

interface TimedEventListener {
    fun onEventStarted(event: TimedEvent): Boolean

    fun onEventEnded(event: TimedEvent): Boolean

    fun pause()
}
