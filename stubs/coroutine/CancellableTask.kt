// Stand-in for a cancellable coroutine job handle, reached only from kind 5 of
// androidx.media3.exoplayer.w_2.
package coroutine

interface CancellableTask {
    fun cancel(cause: java.util.concurrent.CancellationException?)
}
