// Stand-in for the FaceUnity SDK's prop controller: its queue of prop operations (load, remove,
// replace, callback), its caches and its bundle host. The SDK and its native bundles are not
// available here, so a bundle never loads (handle 0).
package com.faceunity.core.controller.prop

class h {
    /** One prop: its bundle, parameters and whether it is bound when loaded. */
    class PropData(
        @JvmField val id: Long,
        @JvmField val bundle: PropBundle,
        @JvmField val params: Any?,
        @JvmField val enabled: Boolean
    )

    class PropBundle(@JvmField val name: String, @JvmField val path: String)

    enum class NodeType { LOAD, REMOVE, REPLACE, CALLBACK }

    /** a: the operation; b: the prop (old prop for replace); c: the new prop; d: the callback. */
    class Node(
        @JvmField val a: NodeType,
        @JvmField val b: PropData?,
        @JvmField val c: PropData?,
        @JvmField val d: (() -> Unit)?
    )

    class PropQueue {
        @JvmField val lock = Any()
        @JvmField val pullNodeList = ArrayList<Int>()
        @JvmField val nodeArray = HashMap<Int, Node?>()
        @JvmField val dataMap = HashMap<Long, PropData>()
    }

    /** The native side that loads and binds bundles. */
    class BundleHost {
        fun loadBundle(name: String, path: String): Int = 0
        fun destroyBundle(handle: Int) = Unit
        fun unbindBundle(handle: Int) = Unit
    }

    @JvmField val a: String = "KIT_PropController"
    @JvmField val d = PropQueue()
    @JvmField val e = HashMap<Long, Int>()
    @JvmField val f = HashMap<Long, Any>()
    private val host = BundleHost()

    fun b(): BundleHost = host

    /** Called after a prop was loaded or re-keyed under handle. */
    fun e(handle: Int, data: PropData) = Unit
}
