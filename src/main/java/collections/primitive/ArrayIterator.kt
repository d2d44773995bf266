/*
 * Walks one of several indexed sources with a single position counter, and both hasNext and next
 * switch on kind to cast source and then compare or read at index. Callers must pass a source that
 * matches kind, since every branch casts without a check and a mismatch throws ClassCastException
 * on first use. Only the view group kind supports remove; every other kind throws.
 */
package collections.primitive

import android.view.ViewGroup
import androidx.collection.SparseArrayCompat

// kind picks the source type: 0-3 primitive arrays, 4 list, 5 view group children, 6 object array, else indexed set
class ArrayIterator(
    val source: Any,
    val kind: Int
): MutableIterator<Any?> {

    constructor(
        array: Array<*>
    ): this(array, 6)

    /**
     * Position of the next element to read; remove for kind 5 steps it back by one.
     */
    var index = 0

    override fun hasNext(): Boolean {
        return when(kind) {
            0 -> index < (source as ByteArray).size
            1 -> index < (source as IntArray).size
            2 -> index < (source as LongArray).size
            3 -> index < (source as ShortArray).size
            4 -> index < (source as List<*>).size
            // childCount is read on every call, so children taken out through remove() shorten the
            // walk.
            5 -> index < (source as ViewGroup).childCount
            6 -> index < (source as Array<*>).size
            else -> index < (source as SparseArrayCompat<*>).size()
        }
    }

    /**
     * Primitive kinds wrap each value in its unsigned box, e.g. byte 7 becomes UByte 7u. Bounds are
     * checked before the increment, so index stays at size once exhausted.
     */
    override fun next(): Any? {
        return when(kind) {
            0 -> {
                if (index >= (source as ByteArray).size) {
                    throw NoSuchElementException(index.toString())
                } else {
                    val b = (source as ByteArray)[index++]
                    b.toUByte()
                }
            }
            1 -> {
                if (index >= (source as IntArray).size) {
                    throw NoSuchElementException(index.toString())
                } else {
                    val i = (source as IntArray)[index++]
                    i.toUInt()
                }
            }
            2 -> {
                if (index >= (source as LongArray).size) {
                    throw NoSuchElementException(index.toString())
                } else {
                    val l = (source as LongArray)[index++]
                    l.toULong()
                }
            }
            3 -> {
                if (index >= (source as ShortArray).size) {
                    throw NoSuchElementException(index.toString())
                } else {
                    val s = (source as ShortArray)[index++]
                    s.toUShort()
                }
            }
            4 -> {
                // Leaves the bound check to hasNext, which compares against the list's current
                // size.
                if (hasNext()) {
                    (source as List<*>)[index++]
                } else {
                    throw NoSuchElementException()
                }
            }
            5 -> {
                (source as ViewGroup).getChildAt(index++) ?: throw IndexOutOfBoundsException()
            }
            6 -> {
                try {
                    (source as Array<*>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Undoes the increment made before the failed read, so index stays at the
                    // array size.
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
            else -> {
                (source as SparseArrayCompat<*>).valueAt(index++)
            }
        }
    }

    override fun remove() {
        when(kind) {
            // Steps back to the child that next last returned and removes it, so the following
            // child slides into that index and is read next. For example, after next returns child
            // 2, index is 3; removal then deletes child 2 and sets index to 2.
            5 -> (source as ViewGroup).removeViewAt(--index)
            else -> throw UnsupportedOperationException(
                "Operation is not supported for read-only collection"
            )
        }
    }
}
