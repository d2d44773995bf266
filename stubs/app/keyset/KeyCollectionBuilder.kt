// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.keyset

class KeyCollectionBuilder {
    @JvmField var b: Any = KeyCollection()
    fun a(): Any = b
}
