/*
 * Growable int storage: values is the capacity, size counts the used slots, and toArray copies
 * only that used prefix.
 */
package app.collections

import kotlin.math.max

class IntBuffer : Buffer2()
{
    var values = IntArray(0)
    var size = 0

    override fun toArray() = values.copyOf(size)

    override fun ensureCapacity(needed: Int) {
        if (values.size < needed) {
            // Doubles the capacity, or jumps straight to needed when doubling falls short; e.g.
            // capacity 0 with needed 5 gives 5.
            values = values.copyOf(max(values.size shl 1, needed))
        }
    }

    override fun length() = size
}
