package common;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Base of the shared empty iterators (app.iter.EmptyIterator, EmptyCollectionIterator): it has no
 * elements and refuses removal.
 */
public abstract class ReadOnlyIterator implements Iterator {

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
