// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package concurrent

import java.util.concurrent.CompletableFuture

/** j sets the value, k the failure. */
class SettableTaskFuture : CompletableFuture<Any?>() {
    fun j(value: Any?): Boolean = complete(value)

    fun k(failure: Throwable): Boolean = completeExceptionally(failure)
}
