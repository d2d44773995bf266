// Stand-in for a Google Mobile Ads internal (no ads SDK here); reached only from kinds of the
// merged app.sticker.ui.ProgressRunnable and the PGS kind of androidx.work.impl.model.n_2, which
// nothing in the app constructs.
package com.google.android.gms.internal.ads

object yp {
    @JvmField var a: Any? = null

    /**
     * Inflates input's remaining bytes into output when they start with a zlib header (0x78);
     * true when they were inflated.
     */
    @JvmStatic
    fun f(input: yo, output: yo, inflater: java.util.zip.Inflater): Boolean {
        if (input.s() <= 0 || (input.a[input.b].toInt() and 0xFF) != 0x78) return false
        inflater.setInput(input.a, input.b, input.s())
        try {
            var size = 0
            var buffer = output.a
            if (buffer.size < input.s()) buffer = ByteArray(input.s() * 2)
            while (true) {
                size += inflater.inflate(buffer, size, buffer.size - size)
                if (inflater.finished()) {
                    output.h(size, buffer)
                    return true
                }
                if (inflater.needsDictionary() || inflater.needsInput()) return false
                if (size == buffer.size) buffer = buffer.copyOf(buffer.size * 2)
            }
        } catch (e: java.util.zip.DataFormatException) {
            return false
        } finally {
            inflater.reset()
        }
    }
}
