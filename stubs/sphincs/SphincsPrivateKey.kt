// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package sphincs

import crypto.AsymmetricKeyParameter

open class SphincsPrivateKey(@JvmField val treeDigest: String, @JvmField val keyData: ByteArray) : AsymmetricKeyParameter(true)
