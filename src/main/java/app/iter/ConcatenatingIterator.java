/*
 * Chains the iterators queued in pending and yields their elements in FIFO order. hasNext and next
 * both call advance first and record the iterator they used in last, so remove acts on the source
 * of the latest element.
 */
package app.iter;

import java.util.Iterator;
import java.util.LinkedList;

/**
 *实现了 Iterator 接口，并且内部使用了一个 LinkedList 来存储多个 Iterator。
 */
public final class ConcatenatingIterator implements Iterator {



    public final LinkedList pending = new LinkedList();
    public Iterator current = null;

    // iterator last used by hasNext()/next(); remove() delegates to it.
    public Iterator last = null;

    public boolean started = false;

    /**
     * On first use this takes the queue head, or EmptyIterator when nothing is queued. It then
     * skips exhausted iterators but keeps the final one, so current is never null afterward.
     */
    public final void advance() {
        if (current == null) {
            if (pending.isEmpty()) {
                current = EmptyIterator.DEFAULT_INSTANCE;
            } else {
                current = (Iterator) pending.remove();
            }
            last = current;
        }

        while (!current.hasNext() && !pending.isEmpty()) {
            current = (Iterator) pending.remove();
        }
    }

    public boolean hasNext() {
        if (!started) {
            started = true;
        }
        advance();
        last = current;
        return current.hasNext();
    }

    public Object next() {
        if (!started) {
            started = true;
        }
        advance();

        last = current;
        return current.next();
    }

    public void remove() {
        if (!started) {
            started = true;
        }
        if (current == null) {
            advance();
        }

        last.remove();
    }
}
