// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.keyset

/**
 * Holds a key's data, id, status and output prefix, set only through the companion's static
 * setters; only the id can be read back.
 */
class KeyEntry {
    private var keyData: Any? = null
    private var keyId = 0
    private var status = KeyState.UNKNOWN_STATUS
    private var outputPrefixType = OutputPrefix.UNKNOWN_PREFIX

    fun getKeyId(): Int = keyId

    class Builder {
        @JvmField var b: Any = KeyEntry()
        fun c() {}
        fun a(): Any = b
    }

    companion object {
        @JvmStatic fun newBuilder(): Builder = Builder()
        @JvmStatic fun setKeyData(entry: KeyEntry, data: Any?) { entry.keyData = data }
        @JvmStatic fun setKeyId(entry: KeyEntry, id: Int) { entry.keyId = id }
        @JvmStatic fun setStatus(entry: KeyEntry, s: KeyState) { entry.status = s }
        @JvmStatic fun setOutputPrefixType(entry: KeyEntry, p: OutputPrefix) { entry.outputPrefixType = p }
    }
}
