/*
 * Closes a nullable Closeable and ignores any IOException from close; a null argument does
 * nothing.
 */
package ioutil

import java.io.Closeable
import java.io.IOException

/**
 * Closing without throwing.
 */
object IoUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
