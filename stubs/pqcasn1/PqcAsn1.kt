// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package pqcasn1

import asn1.Sequence
import x509.AlgorithmIdentifier
import x509.ObjectIdentifier

object PqcOids {
    @JvmField val xmssMt = ObjectIdentifier("1.3.6.1.4.1.22554.2.3.1")
    @JvmField val mcElieceCca2 = ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2")
}

open class Sphincs256KeyParams(@JvmField val treeDigest: AlgorithmIdentifier?) {
    companion object {
        @JvmStatic
        fun getInstance(value: Any?): Sphincs256KeyParams = value as? Sphincs256KeyParams ?: Sphincs256KeyParams(null)
    }
}

open class XmssKeyParams(@JvmField val height: Int, @JvmField val treeDigest: AlgorithmIdentifier) {
    companion object {
        @JvmStatic
        fun getInstance(value: Any?): XmssKeyParams = value as XmssKeyParams
    }
}

open class XmssMtKeyParams(@JvmField val height: Int, @JvmField val layers: Int, @JvmField val treeDigest: AlgorithmIdentifier) {
    companion object {
        @JvmStatic
        fun getInstance(value: Any?): XmssMtKeyParams = value as XmssMtKeyParams
    }
}

/** The fields of an encoded XMSS private key. */
open class XmssPrivateKey(sequence: Sequence) {
    @JvmField val version = 0
    @JvmField val index = 0
    @JvmField val maxIndex = 0
    @JvmField val secretKeySeed: ByteArray? = null
    @JvmField val secretKeyPrf: ByteArray? = null
    @JvmField val publicSeed: ByteArray? = null
    @JvmField val root: ByteArray? = null
    @JvmField val bdsState: ByteArray? = null
}

/** The fields of an encoded XMSS^MT private key. */
open class XmssMtPrivateKey(sequence: Sequence) : XmssPrivateKey(sequence)

/** The fields of an encoded McEliece CCA2 private key. */
open class McElieceCca2PrivateKey(
    @JvmField val n: Int,
    @JvmField val k: Int,
    @JvmField val field: Any?,
    @JvmField val goppaPoly: Any?,
    @JvmField val permutation: Any?,
    @JvmField val digest: AlgorithmIdentifier,
) {
    companion object {
        @JvmStatic
        fun getInstance(value: Any?): McElieceCca2PrivateKey = value as McElieceCca2PrivateKey
    }
}
