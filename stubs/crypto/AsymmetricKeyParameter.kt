// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package crypto

/** A public or private key. */
open class AsymmetricKeyParameter(@JvmField val isPrivate: Boolean)
