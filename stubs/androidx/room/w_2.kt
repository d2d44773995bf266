// Stand-in for the map holder inside the measurement SDK's LRU cache copy (a the map), reached
// only from config.cache.ConfigCache, which nothing in the app constructs.
package androidx.room

open class w_2 {
    @JvmField val a: LinkedHashMap<Any?, Any?> = LinkedHashMap()
}
