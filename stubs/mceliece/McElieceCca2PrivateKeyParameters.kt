// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package mceliece

import crypto.AsymmetricKeyParameter
import gf2.GF2mField
import gf2.Permutation
import gf2.PolynomialGF2mSmallM

open class McElieceCca2PrivateKeyParameters(
    @JvmField val n: Int,
    @JvmField val k: Int,
    @JvmField val field: GF2mField,
    @JvmField val goppaPoly: PolynomialGF2mSmallM,
    @JvmField val permutation: Permutation,
    @JvmField val digest: String,
) : AsymmetricKeyParameter(true)
