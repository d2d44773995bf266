// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter's internals (Completer,
// SafeFuture, ResolvableFuture), reached only from com.bumptech.glide.f.d(), which nothing calls.
package androidx.concurrent.futures

/** Resolver: attaches the completer and returns a debug tag or null. */
interface k_2 {
    fun c(completer: i_2): Any?
}
