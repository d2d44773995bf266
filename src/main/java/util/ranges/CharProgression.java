package util.ranges;

import java.util.Iterator;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.CharProgressionIterator;

public abstract class CharProgression implements Iterable<Character>, KMappedMarker {
    public final char first = (char) ProgressionUtilKt.getProgressionLastElement(1, 0, 1);
    public final int step = 1;

    @Override
    public final Iterator iterator() {
        // Each call builds a fresh iterator over 1..first with step, so iteration always restarts.
        return new CharProgressionIterator((char) 1, this.first, this.step);
    }
}
