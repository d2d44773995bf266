// Stand-in for media3 transformer's DebugTraceUtil (tracing is off), reached only from kind 4 of
// androidx.media3.exoplayer.w_2.
package debug

object DebugTraceUtil {
    @JvmField
    val events = LinkedHashMap<String, Any>()
}
