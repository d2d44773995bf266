// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.measurement.internal;

/** A user property change: app id {@code a} and the value holder {@code c}. */
public class zzah {
    public String a;
    public final Value c = new Value();

    public static final class Value {
        public Object value;

        public Object i() {
            return value;
        }
    }
}
