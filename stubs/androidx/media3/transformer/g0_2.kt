// Stand-in for media3 transformer internals (not public API), reached only from merged callback
// kinds in androidx.media3.exoplayer.w_2.
package androidx.media3.transformer

/** A task that runs its step once. */
open class g0_2 {
    open fun b() {}
}
