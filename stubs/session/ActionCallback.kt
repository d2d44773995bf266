// Stand-in for a library's callback; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package session

interface ActionCallback {
    fun invokeCallback()
}
