// Stand-in for Glide's util.Executors (the main-thread and direct executors that R8 merged into one
// class with a kind), used by app.util.Preconditions.
package core.dispatch

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Kind 2 posts each command to the main thread; any other kind runs it on the calling thread. */
class TransitionOptions(@JvmField val kind: Int) : Executor {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun execute(command: Runnable) {
        if (kind == 2) {
            handler.post(command)
        } else {
            command.run()
        }
    }
}
