// Stand-in for Google Analytics (measurement) internals (a stored long preference); no Firebase
// here. Only retrofit2.w_2 kinds 5 and 7 use it, and nothing in the app constructs those kinds.
package androidx.media3.exoplayer;

public class j0_2 {
    private long value;

    /** The stored value, 0 when unset. */
    public long c() {
        return value;
    }

    public void d(long newValue) {
        value = newValue;
    }
}
