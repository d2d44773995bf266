package collections.primitive

@JvmInline
value class UByteArray(
    val storage: ByteArray
): Collection<ByteBox> {

    override val size get() = storage.size

    override fun contains(element: ByteBox): Boolean {
        return storage.indexOf(
            element = element.value
        ) >= 0
    }

    override fun containsAll(elements: Collection<ByteBox>): Boolean {
        // Elements that are not ByteBox make the result false instead of failing a cast.
        return (elements as Collection<*>).all { it is ByteBox && contains(it) }
    }

    override fun isEmpty() = storage.isEmpty()

    /**
     * Yields a new ByteBox per byte; remove() throws.
     */
    override fun iterator(): Iterator<ByteBox> {
        return ArrayIterator(
            source = storage,
            kind = 0
        ) as MutableIterator<ByteBox>
    }
}
