// Stand-in for emoji2's font request loader (library internals), reached only from kind 12 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package fontloader

import java.util.concurrent.Executor

open class FontLoader {
    @JvmField val lock = Any()
    @JvmField var executor: Executor? = null

    /** Loads the emoji font: no downloadable fonts here, so the callback is told it failed. */
    fun load(callback: ExecutorCallback) {
        callback.callback.onLoadFailed(RuntimeException("No font provider"))
    }
}
