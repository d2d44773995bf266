// Stand-in for a lazy component provider of Firebase (not served here), reached only from kind 22 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package inject

fun interface LazyProvider {
    fun get(): Any?
}
