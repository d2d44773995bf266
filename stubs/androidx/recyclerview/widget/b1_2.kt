// Stand-in for the measurement SDK's copy of an LRU cache (g its lock, f its map holder, c its
// create-on-miss hook), reached only from config.cache.ConfigCache, which nothing in the app
// constructs.
package androidx.recyclerview.widget

import androidx.room.w_2

open class b1_2(@JvmField val maxSize: Int) {
    @JvmField val g = Any()
    @JvmField val f: Any = w_2()

    open fun c(key: Any): Any? = null
}
