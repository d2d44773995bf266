// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.loading

interface ErrorCallback {
    fun onError(errorMsg: String)
}
