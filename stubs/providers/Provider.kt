// Stand-in for a render library's session-pair provider; only a kind of app.bridge.TypedHolder that
// nothing in the app constructs reaches it.
package providers

interface Provider {
    fun newSessionPair(): Any
}
