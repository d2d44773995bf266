// Stand-in for Firebase Crashlytics' core and uncaught-exception handling (not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package crash

import settings.SettingsProvider
import tasks.Task
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** A serial worker: tasks chain onto [tail] under [lock]. */
class Worker {
    @JvmField val lock = Any()
    @JvmField var tail: Task = Task(null)
    @JvmField val executor: Executor = Executors.newSingleThreadExecutor()

    fun submit(task: Runnable) {
        executor.execute(task)
    }
}

class Workers {
    @JvmField val common = Worker()
}

class CrashCore {
    @JvmField val startTime: Long = System.currentTimeMillis()
    @JvmField val workers = Workers()
}

class CrashController {
    @JvmField val workers = Workers()
}

class BreadcrumbHandler(@JvmField val core: CrashCore)

class LogTask(
    @JvmField val core: CrashCore,
    @JvmField val elapsed: Long,
    @JvmField val message: String,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {}
}

class UncaughtExceptionTask(
    @JvmField val controller: CrashController,
    @JvmField val timestamp: Long,
    @JvmField val throwable: Throwable,
    @JvmField val thread: Thread,
    @JvmField val settingsProvider: SettingsProvider,
)

object TaskAwaiter {
    @JvmStatic
    fun await(task: Task): Any? = task.result
}
