// Stand-in for kotlin.collections.AbstractList's private ListIteratorImpl and SubList, which the
// stdlib does not expose: a read-only list iterator and a read-only view of a list range.
package app.adapters

class ReadOnlyListIterator<out E>(private val list: List<E>, index: Int) : ListIterator<E> {
    private var index = index

    init {
        if (index < 0 || index > list.size) throw IndexOutOfBoundsException("index: $index, size: ${list.size}")
    }

    override fun hasNext(): Boolean = index < list.size

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        return list[index++]
    }

    override fun hasPrevious(): Boolean = index > 0

    override fun nextIndex(): Int = index

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()
        return list[--index]
    }

    override fun previousIndex(): Int = index - 1
}

/**
 * Unlike the stdlib SubList, which also implements RandomAccess, this view does not, so an `is
 * RandomAccess` check on it gives false.
 */
class ReadOnlySubList<out E>(private val list: List<E>, private val fromIndex: Int, toIndex: Int) : AbstractList<E>() {
    private val _size: Int

    init {
        if (fromIndex < 0 || toIndex > list.size) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: ${list.size}")
        if (fromIndex > toIndex) throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        _size = toIndex - fromIndex
    }

    override fun get(index: Int): E {
        if (index < 0 || index >= _size) throw IndexOutOfBoundsException("index: $index, size: $_size")
        return list[fromIndex + index]
    }

    override val size: Int get() = _size
}
