// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package pqcutil

import pqcasn1.Sphincs256KeyParams
import x509.ObjectIdentifier

object KeyUtils {
    @JvmField val securityCategories: MutableMap<Any?, Any?> = HashMap()

    @JvmStatic
    fun getSphincsTreeDigest(params: Sphincs256KeyParams): String = "SHA3-256"

    @JvmStatic
    fun getDigest(oid: ObjectIdentifier): Any? = oid.id

    @JvmStatic
    fun getDigestName(oid: ObjectIdentifier): String = oid.id
}
