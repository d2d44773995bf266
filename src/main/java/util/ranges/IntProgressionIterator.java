/*
 * Iterates an int progression from first to last by step, returning last once and then stopping.
 * nextInt stops only when next equals last, so last must be reachable exactly by stepping from
 * first.
 */
package util.ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int end;
    public boolean hasNext;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.end = last;
        boolean hasElements = true;
        // Empty when step is positive and first > last, or step is non-positive and first < last.
        // next then equals last, so the first nextInt throws.
        if (step <= 0 ? first < last : first > last) {
            hasElements = false;
        }
        this.hasNext = hasElements;
        this.step = step;
        this.next = hasElements ? first : last;
    }

    @Override
    public final int nextInt() {
        int i = this.next;
        if (i != this.end) {
            this.next = this.step + i;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return i;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }
}
