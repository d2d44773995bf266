// Stand-in for media3 Transformer internals (not public API), reached only from kind 0 of
// androidx.media3.transformer.n0_2 (resume after an export) and the transformer kinds of w_2.
package androidx.media3.transformer

/** Transformer state for a resumed export. */
class m0_2(@JvmField var t: Composition) {
    class Progress {
        @JvmField var n: Any? = null
        @JvmField var a: String? = null
        @JvmField var d: String? = null
        @JvmField var l = 0
    }

    class Exporter {
        @JvmField var n = 0
    }

    class Composition(@JvmField val a: List<Any?>) {
        fun b(): CompositionBuilder = CompositionBuilder(a)
    }

    class CompositionBuilder(private var sequences: List<Any?>) {
        fun d(newSequences: List<Any?>): CompositionBuilder {
            sequences = newSequences
            return this
        }

        fun a(): Composition = Composition(sequences)
    }

    @JvmField val p = Progress()
    @JvmField var r: Any? = null
    @JvmField var s: Exporter? = null
    @JvmField var v = 0

    companion object {
        /** Processes the full input again. */
        @JvmStatic
        fun a(transformer: m0_2) {}
    }
}
