package app.util3

/** Byte array copies that accept null. */
object ByteArrays {
    /** A copy of bytes, or null for null. */
    @JvmStatic
    fun duplicate(bytes: ByteArray?): ByteArray? = bytes?.clone()

    /** A copy of bytes[from until to]. */
    @JvmStatic
    fun copyOfRange(bytes: ByteArray, from: Int, to: Int): ByteArray = bytes.copyOfRange(from, to)
}
