package app.util;

import android.os.SystemClock;

public abstract class Clock {
    public static final int NONE = 0;
    public static final double NANOS_TO_MILLIS = 1.0 / Math.pow(10, 6);

    // Time since start, an elapsedRealtimeNanos value, converted from nanoseconds to milliseconds.
    public static double elapsedSeconds(final long start) {
        // start must be an elapsedRealtimeNanos reading; a 1,500,000 ns gap returns 1.5.
        return (SystemClock.elapsedRealtimeNanos() - start) * NANOS_TO_MILLIS;
    }
}
