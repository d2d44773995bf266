// Stand-in for a deferred surface task (library internals), reached only from kind 18 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package util

fun interface DeferredTask {
    fun run()
}
