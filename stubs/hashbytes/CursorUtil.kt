// Stand-in for the crypto provider's byte helpers (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package hashbytes

object CursorUtil {
    /** value as size big-endian bytes. */
    @JvmStatic
    fun toByteArray(size: Int, value: Int): ByteArray {
        val out = ByteArray(size)
        var v = value.toLong()
        for (i in size - 1 downTo 0) {
            out[i] = v.toByte()
            v = v shr 8
        }
        return out
    }
}
