// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package asn1

/** An encoded octet string. */
open class OctetString(@JvmField val octets: ByteArray) {
    fun getOctets(): ByteArray = octets

    companion object {
        @JvmStatic
        fun getInstance(value: Any?): OctetString = value as? OctetString ?: OctetString((value as? ByteArray) ?: ByteArray(0))
    }
}

/** An encoded sequence. */
open class Sequence(@JvmField val items: List<Any?>) {
    companion object {
        @JvmStatic
        fun getInstance(value: Any?): Sequence = value as? Sequence ?: Sequence(emptyList())
    }
}
