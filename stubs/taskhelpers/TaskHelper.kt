// Stand-in for Play Services' Tasks helper (not served); only a kind of app.bridge.TypedHolder that
// nothing in the app constructs reaches it.
package taskhelpers

import tasks.Task

object TaskHelper {
    @JvmStatic
    fun forResult(result: Any?): Task = Task(result)
}
