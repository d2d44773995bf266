// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.tasks

class IndexedTask(@JvmField val index: Int)
