// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.keyset

class KeyCollection {
    private val keys = ArrayList<KeyEntry>()
    fun getKeyCount(): Int = keys.size
    fun getKeyList(): List<KeyEntry> = keys
}
