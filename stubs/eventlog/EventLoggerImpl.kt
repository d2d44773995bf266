// Stand-in for the Firebase analytics connector (not served here), reached only from kind 22 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package eventlog

import android.os.Bundle

/** Logs nothing: no analytics service here. */
class EventLoggerImpl : EventLogger {
    fun logEvent(origin: String, name: String, params: Bundle) {}
}
