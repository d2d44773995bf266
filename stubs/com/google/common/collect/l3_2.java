// Stand-in for guava's Range bounds (package-private internals); only unreached kinds of
// app.media3.SwitchingCallback use it.
package com.google.common.collect;

public class l3_2 {
    private final Object lower;
    private final Object upper;

    public l3_2(Object lower, Object upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public Object lowerBound() {
        return lower;
    }

    public Object upperBound() {
        return upper;
    }
}
