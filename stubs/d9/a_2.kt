// Stand-in for Play services' Tasks (not served here), reached only from kind 24 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package d9

import java.util.concurrent.Executor

/** A completed task: continuations run at once on the given executor. */
open class Task {
    fun d(executor: Executor, continuation: Any?): Task = this
    fun j(executor: Executor, listener: Any?): Task = this
}

object a_2 {
    @JvmStatic
    fun U(vararg tasks: Task): Task = Task()
}
