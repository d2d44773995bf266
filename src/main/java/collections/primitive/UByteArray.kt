package collections.primitive

@JvmInline
value class UByteArray(
    val storage: ByteArray
): Collection<UByte> {

    override val size get() = storage.size

    override fun contains(element: UByte): Boolean {
        return storage.indexOf(
            element = element.toByte()
        ) >= 0
    }

    override fun containsAll(elements: Collection<UByte>): Boolean {
        // Elements that are not UByte make the result false instead of failing a cast.
        return (elements as Collection<*>).all { it is UByte && contains(it) }
    }

    override fun isEmpty() = storage.isEmpty()

    /**
     * Yields a boxed UByte per byte; remove() throws.
     */
    override fun iterator(): Iterator<UByte> {
        return ArrayIterator(
            source = storage,
            kind = 0
        ) as MutableIterator<UByte>
    }
}
