// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.keyset

enum class KeyState { UNKNOWN_STATUS, ENABLED, DISABLED, DESTROYED }
