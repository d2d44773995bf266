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
        @JvmField var q: ExportException? = null

        /** Resets the collected values before a restart. */
        fun m() {
            a = null
            d = null
            q = null
        }

        /** The ended export's result. */
        fun k(): Result = Result(listOf(a, d))
    }

    /** An export's result: q lists the inputs it used. */
    class Result(@JvmField val q: List<Any?>)

    /** The listener queue that a finished export is posted to. */
    class Events {
        private val pending = ArrayList<Pair<Int, Any?>>()

        fun e(flag: Int, event: Any?) {
            pending.add(flag to event)
        }

        fun d() {
            pending.clear()
        }
    }

    /** Reports the ended export to the platform's editing session. */
    class MetricsReporter {
        @JvmField var a: android.media.metrics.EditingSession? = null
        @JvmField var b = false

        fun close() {
            a?.close()
            a = null
        }
    }

    class MetricsCollector {
        @JvmField val c = MetricsReporter()

        fun a(finalState: Int): android.media.metrics.EditingEndedEvent.Builder =
            android.media.metrics.EditingEndedEvent.Builder(finalState)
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
    @JvmField val f = Events()
    @JvmField val w = MetricsCollector()
    @JvmField var j: Any? = null
    @JvmField var o: Long = 0
    @JvmField var u: Any? = null

    /** Starts the export of composition t from the given position. */
    fun f(composition: Composition, session: b0_2, position: Long, flags: Int) {
        t = composition
    }

    /** Releases the running export. */
    fun e() {
        r = null
    }

    /** Whether metrics are collected for this export. */
    fun b(): Boolean = false

    /** The progress state; writes the percentage to holder when it is 2 (available). */
    fun d(holder: progress.ProgressState): Int = 0
    @JvmField var r: Any? = null
    @JvmField var s: Exporter? = null
    @JvmField var v = 0

    companion object {
        /** Processes the full input again. */
        @JvmStatic
        fun a(transformer: m0_2) {}
    }
}
