// Stand-in for a load callback, reached only from kind 22 of app.ui.deferred.ActionRunnable, which
// nothing in the app constructs.
package load

fun interface LoadCallback {
    fun invoke()
}
