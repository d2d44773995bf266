// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package lms

import crypto.AsymmetricKeyParameter

/** An LMS private key. */
open class SeedGenerator(@JvmField val encoded: ByteArray) : AsymmetricKeyParameter(true) {
    @JvmField var publicKey: LmsPublicKey? = null

    companion object {
        @JvmStatic
        fun getInstance(bytes: ByteArray): SeedGenerator = SeedGenerator(bytes)
    }
}

open class LmsPublicKey(@JvmField val encoded: ByteArray) : AsymmetricKeyParameter(false) {
    companion object {
        @JvmStatic
        fun getInstance(bytes: ByteArray): LmsPublicKey = LmsPublicKey(bytes)
    }
}

open class HssPrivateKey(@JvmField val encoded: ByteArray) : AsymmetricKeyParameter(true) {
    companion object {
        @JvmStatic
        fun getInstance(bytes: ByteArray): HssPrivateKey = HssPrivateKey(bytes)
    }
}

open class HssPublicKey(@JvmField val encoded: ByteArray) : AsymmetricKeyParameter(false) {
    companion object {
        @JvmStatic
        fun getInstance(bytes: ByteArray): HssPublicKey = HssPublicKey(bytes)
    }
}
