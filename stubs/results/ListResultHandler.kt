// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package results

fun interface ListResultHandler {
    fun onResult(key: String, values: List<String>)
}
