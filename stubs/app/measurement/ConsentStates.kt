// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.measurement

object ConsentStates {
    @JvmStatic
    fun fromCode(code: Char): ConsentState = when (code) {
        '1' -> ConsentState.GRANTED
        '0' -> ConsentState.DENIED
        else -> ConsentState.UNINITIALIZED
    }
}
