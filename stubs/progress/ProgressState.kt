// Stand-in for media3 transformer's ProgressHolder (library internals), reached only from kind 6 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package progress

class ProgressState(@JvmField val started: Boolean) {
    @JvmField var value = 0
}
