// Stand-in for OkHttp's TaskRunner internals (task queue, backend, logging), reached only from
// kind 1 of core.dispatch.DispatchRunnable.
package tasklog

import tasks.TaskDispatcher

object TaskLogger {
    @JvmStatic
    fun log(task: TaskDispatcher.Task, group: TaskDispatcher.TaskGroup, message: String) {
        TaskDispatcher.logger.fine(group.name + " " + message + ": " + task.name)
    }

    @JvmStatic
    fun formatDuration(ns: Long): String = "%6d µs".format((ns + 500L) / 1000L)
}
