package streams

import java.io.InputStream

/** Stream helpers. */
object StreamUtils {
    /** Reads the whole stream as UTF-8 text and closes it. */
    @JvmStatic
    fun readAll(input: InputStream): String = input.use { String(it.readBytes(), Charsets.UTF_8) }
}
