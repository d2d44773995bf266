// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package pkcs

import asn1.OctetString
import x509.AlgorithmIdentifier
import x509.ObjectIdentifier

/** A private key with its algorithm and optional public key. */
open class PrivateKeyInfo(@JvmField val privateKeyAlgorithm: AlgorithmIdentifier, private val encoded: Any?, @JvmField val publicKey: OctetString?) {
    open fun parsePrivateKey(): Any? = encoded
}

object PkcsObjectIdentifiers {
    @JvmField val hashSignature = ObjectIdentifier("1.2.840.113549.1.9.16.3.17")
}
