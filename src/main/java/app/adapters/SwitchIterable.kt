/*
 * Iterates over a source chosen by kind. Kind 0 gives plain array elements, kind 1 gives
 * IndexedValue pairs over the array inside a SwitchAction target, and other kinds give a Sequence.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.adapters

import kotlin.collections.IndexingIterator

/**
 * Общий [Iterable]; источник элементов выбирается по [kind].
 */
class SwitchIterable(@JvmField val target: Any?, @JvmField val kind: Int) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            0 -> (target as Array<*>).iterator()
            1 -> IndexingIterator(((target as SwitchAction).target as Array<*>).iterator())
            else -> (target as Sequence<*>).iterator()
        }
    }
}
