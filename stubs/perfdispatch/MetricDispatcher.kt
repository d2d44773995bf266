// Stand-in for Firebase Performance's transport (not served here), reached only from kind 19 to 21 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package perfdispatch

import perfdata.AppState
import perfdata.MetricRecord

/** Sends nothing: no performance service here. */
class MetricDispatcher {
    fun dispatch(record: MetricRecord.Builder, state: AppState?) {}
}
