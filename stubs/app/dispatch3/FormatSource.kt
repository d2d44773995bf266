// Stand-in for a media3 format holder (internals), reached only from kind 0 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package app.dispatch3

class FormatSource {
    @JvmField var format: Any? = null
}
