// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.results

interface ResultCallback {
    fun onResult(result: Any?)
}
