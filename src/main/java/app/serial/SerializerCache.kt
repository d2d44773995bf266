/*
 * Holds a map of keyed values for each serial descriptor inside a concurrent map. get returns null
 * when either the descriptor or the key is missing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.serial

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.descriptors.SerialDescriptor as Element
import kotlinx.serialization.json.internal.DescriptorSchemaCache

internal class SerializerCache(i: Int) {

    val cache: ConcurrentHashMap<Element, Map<DescriptorSchemaCache.Key<Any>, Any>>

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
     * A missing descriptor reads from an empty map instead of throwing.
     */
    operator fun get(descriptor: Element, field: DescriptorSchemaCache.Key<Any>): Any? = (cache[descriptor] ?: emptyMap<DescriptorSchemaCache.Key<Any>, Any?>())[field]
}
