// Stand-in for a library's bounded timed queue; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package timing

class TimedQueue(@JvmField val capacity: Int, @JvmField val maxAgeMs: Long)
