// Stand-in for a library job's timing callback; only a kind of app.bridge.TypedHolder that nothing in
// the app constructs reaches it.
package timing

interface TimingListener {
    fun recordTiming(phase: Int, startTime: Long)

    fun recordEvent(phase: Int, arg: String?, startTime: Long)
}
