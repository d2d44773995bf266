// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.keyset

class KeySpec(private val outputPrefixType: OutputPrefix) {
    fun getOutputPrefixType(): OutputPrefix = outputPrefixType
}
