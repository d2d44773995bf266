// Stand-in for Firebase's Component (no Firebase here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package components

class ComponentSpec<T>(
    @JvmField val name: String?,
    @JvmField val interfaces: Set<Any>,
    @JvmField val dependencies: Set<Any>,
    @JvmField val instantiation: Int,
    @JvmField val type: Int,
    @JvmField val factory: Any?,
    @JvmField val events: Set<Any>
)
