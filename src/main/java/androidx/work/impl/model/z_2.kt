package androidx.work.impl.model

/**
 * Shared holder whose meaning of [b], [c] and [d] depends on how it was built.
 *
 * - (23): one entry of a PooledCollection bucket chain: b = key, c = value, d = next entry.
 * - (first, second): a pair of values, b = first and c = second.
 */
class z_2 : javax.inject.Provider<Any> {
    @JvmField
    val a: Int

    @JvmField
    var b: Any? = null

    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null

    constructor(kind: Int) {
        a = kind
    }

    constructor(first: Any?, second: Any?) {
        a = -1
        b = first
        c = second
    }

    /**
     * Kind 19, a provider of the app-update graph (W_2.createComponent): b = the service provider,
     * c = the update manager provider, d = the module holder. It hands out the update manager.
     */
    constructor(first: Any?, kind: Int, second: Any?, third: Any?) {
        a = kind
        b = first
        c = second
        d = third
    }

    override fun get(): Any = (c as javax.inject.Provider<*>).get()!!

    /** Kind 23: a copy of this entry and of the rest of its chain; keys and values are shared. */
    fun O(): z_2 {
        val copy = z_2(a)
        copy.b = b
        copy.c = c
        copy.d = (d as z_2?)?.O()
        return copy
    }
}
