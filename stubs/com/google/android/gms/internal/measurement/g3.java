// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public final class g3 {
    public static final com.google.common.base.Supplier<Object> b = new com.google.common.base.Supplier<Object>() {
        @Override
        public Object get() {
            return new h3();
        }
    };

    private g3() {
    }
}
