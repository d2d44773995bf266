// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter's internals (Completer,
// SafeFuture, ResolvableFuture), reached only from com.bumptech.glide.f.d(), which nothing calls.
package androidx.concurrent.futures

/** Completer: its tag, its future and the settable future. */
class i_2 {
    @JvmField var a: Any? = null
    @JvmField var b: m_2? = null
    @JvmField var c: p_2? = null
}
