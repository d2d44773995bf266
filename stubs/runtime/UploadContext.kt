// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package runtime

class UploadContext(@JvmField val priority: transport.UploadPriority) {
    fun withPriority(priority: transport.UploadPriority): UploadContext = UploadContext(priority)
}
