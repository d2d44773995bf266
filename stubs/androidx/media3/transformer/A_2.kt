// Stand-in for media3 Transformer internals (not public API), reached only from kind 0 of
// androidx.media3.transformer.n0_2 (resume after an export) and the transformer kinds of w_2.
package androidx.media3.transformer

/** An edited media item sequence: a is its item list. */
class A_2(@JvmField val a: List<Any?>) {
    constructor(owner: Any?) : this(emptyList())
}
