/*
 * JsonObjectDescriptor describes JsonObject to kotlinx.serialization as a map from String keys to
 * JsonElement values. Its kind, element descriptors, indices and annotations come from a
 * LinkedHashMapClassDesc delegate, while serialName is fixed to the JsonObject name. The
 * file-level Suppress lets it reach library-internal classes such as LinkedHashMapClassDesc and
 * JsonElementSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package json.codec

import kotlinx.serialization.internal.LinkedHashMapClassDesc
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

/**
 * Descriptor of [JsonObject].
 */
internal object JsonObjectDescriptor : SerialDescriptor {
    override val serialName: String get() = "kotlinx.serialization.json.JsonObject"

    private val delegate = LinkedHashMapClassDesc(
        String.serializer().descriptor,
        JsonElementSerializer.descriptor
    )

    override val kind: SerialKind get() = delegate.kind

    /**
     * Two elements, key and value, as in map descriptors, even though each object may hold any
     * number of entries.
     */
    override val elementsCount: Int = 2

    /**
     * Element names are just the index as text, so 0 gives "0" and 1 gives "1".
     */
    override fun getElementName(index: Int): String = index.toString()

    override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)

    override fun getElementAnnotations(index: Int): List<Annotation> = delegate.getElementAnnotations(index)

    override fun getElementDescriptor(index: Int): SerialDescriptor = delegate.getElementDescriptor(index)

    /**
     * No element is ever reported as optional.
     */
    override fun isElementOptional(index: Int): Boolean {
        delegate.isElementOptional(index)
        return false
    }
}
