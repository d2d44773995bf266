// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter's internals (Completer,
// SafeFuture, ResolvableFuture), reached only from com.bumptech.glide.f.d(), which nothing calls.
package androidx.concurrent.futures

/** The future handed to callers; b is the settable future it delegates to. */
class m_2(completer: i_2) {
    @JvmField val b: p_2 = completer.c ?: p_2()
}
