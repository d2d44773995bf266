// Stand-in for an animation completion callback implemented by app.bridge.TypedHolder; only a kind
// nothing in the app constructs uses it.
package callbacks

interface CompletionListener {
    fun onComplete()
}
