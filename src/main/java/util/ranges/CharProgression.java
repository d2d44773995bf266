package util.ranges;

import java.util.Iterator;

import progression.ProgressionUtils;

import markers.RangeMarker;

public abstract class CharProgression implements Iterable<Character>, RangeMarker {
    public final char first = (char) ProgressionUtils.getProgressionLastElement(1, 0, 1);
    public final int step = 1;

    @Override
    public final Iterator iterator() {
        // Each call builds a fresh iterator from first and step, so iteration always restarts at
        // first.
        return new CharProgressionIterator(this.first, this.step);
    }
}
