// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package kit

/** Kind 1 starts the decoder. */
class DecoderTask(@JvmField val decoder: VideoDecoder, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) decoder.running = true
    }
}
