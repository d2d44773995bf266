// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package mediautil

object Platform {
    @JvmField
    val apiLevel: Int = android.os.Build.VERSION.SDK_INT
}
