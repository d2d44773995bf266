// Stand-in for the media3 format change listener (internals), reached only from kind 0 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package app.dispatch3

interface FormatUpdateSink {
    fun post(update: FormatUpdate)
}
