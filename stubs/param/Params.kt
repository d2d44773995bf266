// Stand-ins for a key-value map and its store, reached only from kind 16 of
// app.ui.deferred.ActionRunnable, which nothing in the app constructs.
package param

open class ParamMap {
    @JvmField
    val values = HashMap<String, String>()
}

interface ParamSource {
    fun writeValues(key: String, values: Map<String, String>, extra: Any?)
}
