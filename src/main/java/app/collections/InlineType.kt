/*
 * Describes an inline (value-class) type for kotlinx.serialization as a plugin-generated
 * descriptor with exactly one element that always reports itself inline. Equality goes by
 * structure rather than identity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal class InlineType(
    name: String,
    owner: GeneratedSerializer<*>
): PluginGeneratedSerialDescriptor(name, owner, 1)
{
    override val isInline
        get() = true

    /**
     * Matches only another InlineType with the same serial name, equal type-parameter descriptors,
     * the same element count and, element by element, the same serial name and kind; element names
     * are not compared.
     */
    override fun equals(other: Any?): Boolean {
        return (this === other) ||
                (other is InlineType && serialName == other.serialName && other.isInline &&
                        (this as PluginGeneratedSerialDescriptor).typeParameterDescriptors contentEquals (other as PluginGeneratedSerialDescriptor).typeParameterDescriptors &&
                        elementsCount == other.elementsCount &&
                        (0 until elementsCount).all { getElementDescriptor(it).serialName == other.getElementDescriptor(it).serialName && getElementDescriptor(it).kind == other.getElementDescriptor(it).kind })
    }

    override fun hashCode() = super.hashCode() * 31
}
