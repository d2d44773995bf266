package app.serial

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.internal.n_2
import schema.Element

class SerializerCache(i: Int) {

    val cache: ConcurrentHashMap<Element, Map<n_2, Any>>

    init {
        when (i) {
            1 -> cache = ConcurrentHashMap(16)
            else -> {
                cache = ConcurrentHashMap()
                AtomicInteger(0)
            }
        }
    }

    /**
     * Returns null when the descriptor has no map or the map lacks the field. It never inserts
     * into the cache.
     */
    operator fun get(descriptor: Element, field: n_2): Any? = (cache[descriptor] ?: emptyMap<n_2, Any?>())[field]
}
