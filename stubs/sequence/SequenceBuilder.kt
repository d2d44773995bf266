// Stand-in for media3 Transformer internals (not public API), reached only from kind 0 of
// androidx.media3.transformer.n0_2 (resume after an export) and the transformer kinds of w_2.
package sequence

import androidx.media3.transformer.A_2

class SequenceBuilder(private val items: List<Any?>) {
    fun build(): A_2 = A_2(items)
}
