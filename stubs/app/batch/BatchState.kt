// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.batch

import app.items.ResultItem

class BatchState {
    fun interface Listener {
        fun onComplete(items: List<ResultItem>)
    }

    @JvmField var successCount = 0
    @JvmField var failureCount = 0
    @JvmField var loading = false
    @JvmField var done = false
    @JvmField var listener: Listener = Listener { }
    @JvmField val items: MutableList<ResultItem> = ArrayList()
}
