package app.collections

/**
 * An inline signature whose equality is structural: name, element array and per-element name and
 * kind.
 */
class InlineType(
    name: String,
    owner: Owner
): Signature2(name, owner, 1)
{
    override val isInline
        get() = true

    override fun equals(other: Any?): Boolean {
        return (this === other) ||
                (other is InlineType && name == other.name && other.isInline &&
                        elements.value contentEquals other.elements.value &&
                        elementCount == other.elementCount &&
                        (0 until elementCount).all { getElement(it).name == other.getElement(it).name && getElement(it).kind == other.getElement(it).kind })
    }

    /**
     * Scaling by 31 keeps the value distinct from the superclass hash.
     */
    override fun hashCode() = super.hashCode() * 31
}
