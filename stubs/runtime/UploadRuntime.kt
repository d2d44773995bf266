// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package runtime

class UploadRuntime {
    fun interface Uploader {
        fun upload(context: UploadContext, attempt: Int)
    }

    @JvmField val uploader: Uploader = Uploader { _, _ -> }

    companion object {
        private val instance = UploadRuntime()

        @JvmStatic
        fun getInstance(): UploadRuntime = instance
    }
}
