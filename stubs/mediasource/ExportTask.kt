// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package mediasource

class ExportTask(@JvmField val holder: holders.ObjectHolder, @JvmField val item: androidx.media3.transformer.k0_2) : Runnable {
    override fun run() = Unit
}
