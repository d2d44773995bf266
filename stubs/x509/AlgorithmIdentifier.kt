// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package x509

/** An object identifier in dotted form. */
open class ObjectIdentifier(@JvmField val id: String) {
    open fun matches(other: ObjectIdentifier): Boolean = id == other.id
}

/** An algorithm and its parameters. */
open class AlgorithmIdentifier(@JvmField val algorithm: ObjectIdentifier, @JvmField val parameters: Any? = null)
