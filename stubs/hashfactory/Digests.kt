// Stand-in for the crypto provider's digest factory (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package hashfactory

import hashcore.HashFunction
import hashspec.SingleDownloadFragment
import java.security.MessageDigest

object Digests {
    @JvmStatic
    fun create(spec: SingleDownloadFragment): HashFunction = object : HashFunction {
        private val digest = MessageDigest.getInstance(spec.algorithm)
        override fun update(input: ByteArray, offset: Int, length: Int) = digest.update(input, offset, length)
        override fun finish(offset: Int, out: ByteArray) {
            val d = digest.digest()
            System.arraycopy(d, 0, out, offset, minOf(d.size, out.size - offset))
        }
    }
}
