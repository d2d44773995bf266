// Stand-in for a render pipeline's task dispatcher, reached only from the default kind of
// androidx.media3.exoplayer.w_2.
package dispatch

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class Dispatcher(private val executor: Executor = Executors.newSingleThreadExecutor()) {
    /** Runs the task on the pipeline thread; a task that is not a Runnable is ignored. */
    fun submit(task: Any) {
        if (task is Runnable) executor.execute(task)
    }
}
