// Stand-in for ExifInterface's package-private byte-ordered output stream, reached only from
// app.util3.SharedUtils.copyExactly, which nothing in the app calls.
package androidx.exifinterface.media

import java.io.OutputStream

open class c_2(private val output: OutputStream) {
    open fun write(buffer: ByteArray, offset: Int, length: Int) {
        output.write(buffer, offset, length)
    }
}
