// Stand-in for the consent SDK's stored-info write/clear task, reached only from an unconstructed kind
// of app.media.ImagePrintHelper; no consent SDK here.
package tasks

open class StorageActionTask(
    @JvmField val operation: String,
    @JvmField val key: String,
    @JvmField val targets: Array<*>,
    @JvmField val attempts: Int,
    @JvmField val retry: Boolean,
) : Runnable {
    override fun run() = Unit
}
