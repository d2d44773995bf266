// Stand-in for a network logger's request-params writer (not served); only a kind of
// app.bridge.TypedHolder that nothing in the app constructs reaches it.
package logging

import android.util.JsonWriter

interface JsonParamsWriter {
    fun writeParams(jsonWriter: JsonWriter)
}

/** The logger's shared configuration. */
object LogConfig {
    @JvmStatic
    val shared: LogConfig get() = this
}
