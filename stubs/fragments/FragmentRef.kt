// Stand-in for Glide's request-manager fragment internals (package-private in Glide); only kinds of
// app.bridge.TypedHolder that nothing in the app constructs reach it.
package fragments

open class FragmentRef {
    @JvmField
    var requestManager: Any? = null

    open fun collectDescendants(): Set<*> = emptySet<Any?>()
}

/** Glide's request-manager tree node. */
interface DescendantProvider {
    fun collectUniqueItems(): MutableSet<*>
}
