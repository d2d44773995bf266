package app.util3

/** Byte array helpers. */
object ByteUtils {
    /** A copy of bytes, so the caller may change it freely. */
    @JvmStatic
    fun copy(bytes: ByteArray): ByteArray = bytes.clone()
}
