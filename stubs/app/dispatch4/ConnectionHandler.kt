// Stand-in for a connection callback of outside code: only kind 2 of the merged
// app.sticker.ui.ProgressRunnable, which nothing in the app constructs, uses it.
package app.dispatch4

open class ConnectionHandler {
    open fun handle(value: Int) {}
}
