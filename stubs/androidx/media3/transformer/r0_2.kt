// Stand-in for media3 Transformer internals (not public API), reached only from kind 0 of
// androidx.media3.transformer.n0_2 (resume after an export) and the transformer kinds of w_2.
package androidx.media3.transformer

/** A resumed-export session: d holds the output names, e the transformer holder. */
class r0_2(@JvmField val d: Names, @JvmField val e: Holder) {
    class Names(@JvmField val c: Any?, @JvmField val d: Any?)

    class Holder(@JvmField val b: Any?)
}
