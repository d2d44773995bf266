// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package newhope

import crypto.AsymmetricKeyParameter

open class NewHopePrivateKey(@JvmField val secData: ShortArray) : AsymmetricKeyParameter(true)
