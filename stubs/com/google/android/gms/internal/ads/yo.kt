// Stand-in for media3's ParsableByteArray as the ads SDK's copy names it (data a, position b, limit c),
// reached only from the PGS subtitle kind (6) of androidx.work.impl.model.n_2, which nothing in the
// app constructs.
package com.google.android.gms.internal.ads

class yo {
    @JvmField var a: ByteArray = ByteArray(0)
    @JvmField var b: Int = 0
    @JvmField var c: Int = 0

    constructor()

    /** A buffer of size bytes, all readable. */
    constructor(size: Int) {
        a = ByteArray(size)
        c = size
    }

    /** Resets to hold data up to limit, at position 0. */
    fun h(limit: Int, data: ByteArray) {
        a = data
        c = limit
        b = 0
    }

    /** Resets to limit bytes (reusing the array when it is large enough), at position 0. */
    fun g(limit: Int) {
        if (a.size < limit) a = ByteArray(limit)
        c = limit
        b = 0
    }

    /** Sets the position. */
    fun j(position: Int) {
        b = position
    }

    /** Skips count bytes. */
    fun k(count: Int) {
        b += count
    }

    /** The bytes left before the limit. */
    fun s(): Int = c - b

    /** Reads an unsigned byte. */
    fun A(): Int = a[b++].toInt() and 0xFF

    /** Reads an unsigned big-endian short. */
    fun E(): Int = (A() shl 8) or A()

    /** Reads an unsigned big-endian 24-bit integer. */
    fun C(): Int = (A() shl 16) or (A() shl 8) or A()

    /** Copies length bytes into target at offset. */
    fun f(target: ByteArray, offset: Int, length: Int) {
        System.arraycopy(a, b, target, offset, length)
        b += length
    }
}
