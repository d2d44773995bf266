// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package oids

import x509.ObjectIdentifier

object AlgorithmOids {
    @JvmField val qTesla = ObjectIdentifier("1.3.6.1.4.1.22554.2.7")
    @JvmField val sphincs256 = ObjectIdentifier("1.3.6.1.4.1.22554.2.1")
    @JvmField val newHope = ObjectIdentifier("1.3.6.1.4.1.22554.2.3")
    @JvmField val xmss = ObjectIdentifier("1.3.6.1.4.1.22554.2.2")
}
