// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter's internals (Completer,
// SafeFuture, ResolvableFuture), reached only from com.bumptech.glide.f.d(), which nothing calls.
package androidx.concurrent.futures

/** The settable future behind a completer. */
class p_2 {
    @JvmField var value: Any? = null
    @JvmField var failure: Throwable? = null

    fun k(t: Throwable): Boolean {
        failure = t
        return true
    }

    /** The value, or the failure wrapped as the future's get() throws it. */
    fun get(): Any? {
        failure?.let { throw java.util.concurrent.ExecutionException(it) }
        return value
    }
}
