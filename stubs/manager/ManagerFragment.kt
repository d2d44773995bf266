// Stand-in for Glide's request-manager fragment internals (package-private in Glide); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package manager

import com.bumptech.glide.RequestManager

open class ManagerFragment {
    @JvmField
    var requestManager: RequestManager? = null

    open fun descendantFragments(): Set<*> = emptySet<Any?>()
}

/** Glide's RequestManagerTreeNode. */
interface TreeNode {
    fun collectRequests(): Set<*>
}
