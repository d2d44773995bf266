// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package qtesla

import crypto.AsymmetricKeyParameter

open class QTeslaPrivateKey : AsymmetricKeyParameter(true) {
    @JvmField var securityCategory = 0
    @JvmField var secret: ByteArray? = null
}
