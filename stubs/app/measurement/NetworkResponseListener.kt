// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.measurement

import java.io.IOException

interface NetworkResponseListener {
    fun onNetworkResponse(packageName: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?)
}
