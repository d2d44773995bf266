// Stand-in for OkHttp's TaskRunner internals (task queue, backend, logging), reached only from
// kind 1 of core.dispatch.DispatchRunnable.
package tasks

import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

class TaskDispatcher {
    class TaskGroup(@JvmField val name: String)

    abstract class Task(@JvmField val name: String) {
        @JvmField var group: TaskGroup? = null
        abstract fun runOnce(): Long
    }

    class Backend {
        @JvmField
        val executor: Executor =
            ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue())
    }

    @JvmField val backend = Backend()
    private val ready = ArrayDeque<Task>()

    /** The next task ready to run, or null when the queue is empty. */
    fun awaitNextTask(): Task? = ready.removeFirstOrNull()

    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger(TaskDispatcher::class.java.name)

        @JvmStatic
        fun runTask(runner: TaskDispatcher, task: Task) {
            task.runOnce()
        }
    }
}
