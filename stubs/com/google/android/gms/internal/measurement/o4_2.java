// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public final class o4_2 {
    public static final o4_2 b = new o4_2();

    public final com.google.common.base.Supplier<Object> a = new com.google.common.base.Supplier<Object>() {
        @Override
        public Object get() {
            return new p4_2();
        }
    };
}
