// Stand-in for ExifInterface's package-private byte-ordered input stream, reached only from
// app.util3.SharedUtils.copyExactly, which nothing in the app calls.
package androidx.exifinterface.media

import java.io.InputStream

open class b_2(private val input: InputStream) {
    open fun read(buffer: ByteArray, offset: Int, length: Int): Int = input.read(buffer, offset, length)
}
