// Stand-in for a post-quantum key library's internals, reached only from
// app.util3.SharedUtils.parsePrivateKey, which nothing in the app calls.
package gf2

open class GF2mField(@JvmField val encoded: Any?)

open class PolynomialGF2mSmallM(@JvmField val field: GF2mField, @JvmField val encoded: Any?)

open class Permutation(@JvmField val encoded: Any?)
